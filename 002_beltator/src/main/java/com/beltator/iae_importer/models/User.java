package com.beltator.iae_importer.models;

import com.beltator.iae_importer.DB.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class User {

	private String id;
	private String apellido;
	private String nombre;
	private String tipoDoc;
	private String numeroDoc;
	private String empresa;
	private String posicion;
	private String[] emails;
	/**
	 * @return the id: the code read from a file, or the numeric users.id once looked up
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param apellido the apellido to set
	 */
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	/**
	 * @param tipoDoc the tipoDoc to set
	 */
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
	/**
	 * @param numeroDoc the numeroDoc to set
	 */
	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}
	/**
	 * @param empresa the empresa to set
	 */
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
	/**
	 * @param posicion the posicion to set
	 */
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
	/**
	 * @param emails the emails to set
	 */
	public void setEmails(String[] emails) {
		this.emails = emails;
	}

	@Override
	public String toString() {
		return "User [id=" + id + ", apellido=" + apellido + ", nombre=" + nombre + ", tipoDoc=" + tipoDoc
				+ ", numeroDoc=" + numeroDoc + ", empresa=" + empresa + ", posicion=" + posicion + ", emails="
				+ Arrays.toString(emails) + "]";
	}

	/**
	 * Inserts the user whose code is id, or updates the row with that code and adds only the
	 * emails it does not have yet. Returns false and prints the error if it fails.
	 */
	public boolean insertUser() {
		try {
			User user = getUserByCode(this.id);
			if(user == null) {
				insert(this.id);
				System.out.println(DB.count++ + " - User '" + nombre + " " + apellido + "' insert Ok!");
			}else {
				String sql = "update users set apellido = ?, nombre = ?, tipo_doc = ?, numero_doc = ?, empresa = ?, posicion = ? ";
				sql += "where id = ?";
				PreparedStatement preparedStmt = prepare(sql);
				preparedStmt.setInt(7, Integer.parseInt(user.id));
				preparedStmt.execute();
				preparedStmt.close();
				insertEmails(Integer.parseInt(user.id));
				System.out.println(DB.count++ + " - User '" + nombre + " " + apellido + "' update Ok!");
			}
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Inserts the user with no code, for rows that have none. Returns false and prints the error
	 * if it fails.
	 */
	public boolean insertUserV2() {
		try {
			insert(null);
			System.out.println(DB.count++ + " - User '" + nombre + " " + apellido + "' insert Ok!");
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns a User with only id set to the numeric id of the row with this code. Returns null
	 * when nothing matches or the query fails.
	 */
	public User getUserByCode(String code) {
		try {
			User user = null;
			PreparedStatement preparedStmt = DB.getPreparedStatement("select id from users where codigo = ?");
			preparedStmt.setString(1, code);
			ResultSet rs = preparedStmt.executeQuery();
			if(rs.next()) {
				user = new User();
				user.id = String.valueOf(rs.getInt(1));
			}
			preparedStmt.close();
			return user;
		}catch(Exception e) {
			return null;
		}
	}

	private void insert(String code) throws SQLException {
		String sql = "insert into users (apellido,nombre,tipo_doc,numero_doc,empresa,posicion,codigo) ";
		sql += "values (?,?,?,?,?,?,?)";
		PreparedStatement preparedStmt = prepare(sql);
		preparedStmt.setString(7, code);
		preparedStmt.execute();
		ResultSet rs = preparedStmt.getGeneratedKeys();
		rs.next();
		int userId = rs.getInt(1);
		preparedStmt.close();
		insertEmails(userId);
	}

	private PreparedStatement prepare(String sql) throws SQLException {
		PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
		preparedStmt.setString(1, apellido);
		preparedStmt.setString(2, nombre);
		preparedStmt.setString(3, tipoDoc);
		preparedStmt.setString(4, numeroDoc);
		preparedStmt.setString(5, empresa);
		preparedStmt.setString(6, posicion);
		return preparedStmt;
	}

	/**
	 * Stores each email that the user with this id does not have yet.
	 */
	private void insertEmails(int userId) {
		if(emails == null) {
			return;
		}
		UserMails stored = new UserMails();
		stored.setIdUser(userId);
		ArrayList<String> known = new ArrayList<>();
		for(UserMails mail: stored.getEmailsByUserId()) {
			known.add(mail.getEmail());
		}
		for(String email: emails) {
			if(!known.contains(email)) {
				UserMails mail = new UserMails();
				mail.setIdUser(userId);
				mail.setEmail(email);
				mail.insertEmail();
			}
		}
	}
}
