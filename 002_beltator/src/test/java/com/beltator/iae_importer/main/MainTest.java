/*
 * Runs Main on a pipe-separated users file and a programs file, checks the stored user, emails,
 * group and member, then runs it again with a changed user row to check that the rerun updates
 * instead of duplicating. Every row is found through a code built from System.nanoTime.
 */
package com.beltator.iae_importer.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltator.iae_importer.DB.DB;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@TempDir
	Path dir;

	@Test
	void importsUsersThenProgramsAndRerunsWithoutDuplicates() throws Exception {
		String code = "U" + System.nanoTime();
		// This is the title the assertions expect for the group made from the program row: name,
		// then MBA from the padded fourth field, then the year.
		String title = "Prog" + code + " MBA 2020";
		Path users = dir.resolve("users.txt");
		Path programs = dir.resolve("programs.txt");
		// Fields follow the same layout as the tab-separated file, with the two emails in field
		// 15.
		Files.writeString(users, "header\n" + code + "|Perez|Ana|||DNI|30111222|Acme|Jefe||||||ana@x,ana@y\n");
		Files.writeString(programs, "header\n" + code + "|2020|Prog" + code + "| MBA |a|b\n");

		Main.main(new String[] { users.toString(), programs.toString() });

		String id = one("select id from users where codigo = ? and apellido = 'Perez' and numero_doc = '30111222'", code);
		// One users_email row for each of ana@x and ana@y.
		assertEquals("2", one("select count(*) from users_email where id_user = ?", id));
		String group = one("select id_grupo from grupos_idioma where titulo = ?", title);
		// The group id found through grupos_idioma must also exist in grupos.
		assertEquals("1", one("select count(*) from grupos where id = ?", group));
		assertEquals(id, one("select id_user from grupo_miembros where id_grupo = ?", group));

		// A known code is updated and gets only its new emails; the known group gets no second member.
		Files.writeString(users, "header\n" + code + "|Perez|Ana|||DNI|30111222|Acme|Gerente||||||ana@x,ana@z\n");
		Main.main(new String[] { users.toString(), programs.toString() });

		assertEquals(id, one("select id from users where codigo = ? and posicion = 'Gerente'", code));
		assertEquals("1", one("select count(*) from users where codigo = ?", code));
		// ana@x and ana@y remain from the first run and only ana@z is added, giving three rows and
		// three distinct emails.
		assertEquals("3", one("select count(distinct email) from users_email where id_user = ? having count(*) = 3", id));
		assertEquals("1", one("select count(*) from grupos_idioma where titulo = ?", title));
		// The unchanged program row adds no second member to the same group.
		assertEquals("1", one("select count(*) from grupo_miembros where id_grupo = ?", group));
	}

	/**
	 * Returns the first column of the first row as text, or null when nothing matches.
	 */
	static String one(String sql, String param) throws SQLException {
		PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
		preparedStmt.setString(1, param);
		ResultSet rs = preparedStmt.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
}
