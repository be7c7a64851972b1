package com.beltator.iae_importer.DB;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB {

	/**
	 * Numbers the progress lines printed by the models. Each import resets it.
	 */
	public static int count = 0;

	private static Connection connection;

	/**
	 * Opens the connection from the system properties db.url, db.user and db.password.
	 */
	public static void connect() {
		try {
			connection = DriverManager.getConnection(
					System.getProperty("db.url", "jdbc:mariadb://localhost:3306/iae_importer"),
					System.getProperty("db.user", "iae_importer"),
					System.getProperty("db.password", "iae_importer"));
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot connect to the database", e);
		}
	}

	/**
	 * Runs a query. Closing the result set also closes its statement. A failure reaches the caller.
	 */
	public static ResultSet executeSql(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.closeOnCompletion();
		return statement.executeQuery(sql);
	}

	/**
	 * Prepares a statement whose generated keys can be read after it runs.
	 */
	public static PreparedStatement getPreparedStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
	}
}
