/*
 * Tests the importer end to end against a live database. Each test writes an input file into a
 * temporary directory, runs Main or a Util reader on it, and checks the stored rows through the
 * one helper. Every row carries a prefix built from System.nanoTime, so lookups match only what
 * this test wrote and not rows left by earlier runs. DB.connect runs once before any test, since
 * one reads through that static connection.
 */
package com.beltator.com.iae_importer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.beltator.iae_importer.DB.DB;
import com.beltator.iae_importer.main.Main;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	@TempDir
	Path dir;

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own prefix.
	 */
	String code = "T" + System.nanoTime();

	/**
	 * Under the default per-method lifecycle a BeforeAll method must be static.
	 */
	@BeforeAll
	static void connect() {
		DB.connect();
	}

	@Test
	void mainImportsSheetEachValueInItsColumn() throws Exception {
		Path sheet = dir.resolve("users.xlsx");
		// The try block closes the workbook and stream, so the file is complete before Main reads
		// it.
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(sheet.toFile())) {
			XSSFSheet s = book.createSheet();
			Row first = s.createRow(0);
			first.createCell(0).setCellValue(code + "A");
			first.createCell(1).setCellValue("Ana");
			first.createCell(2).setCellValue("DNI");
			// This cell is numeric, yet the lookup below expects numero_doc to be the text
			// '30123456', with no decimal part.
			first.createCell(3).setCellValue(30123456);
			first.createCell(4).setCellValue("ana@" + code);
			// The second row has no cell 2 and gives its document number as text; the lookup
			// expects tipo_doc to be null.
			Row second = s.createRow(1);
			second.createCell(0).setCellValue(code + "B");
			second.createCell(1).setCellValue("Bea");
			second.createCell(3).setCellValue("40999888");
			second.createCell(4).setCellValue("bea@" + code);
			book.write(out);
		}

		Main.main(new String[] { sheet.toString() });

		String ana = one("select id from users where apellido = ? and nombre = 'Ana' and tipo_doc = 'DNI' and numero_doc = '30123456'", code + "A");
		assertEquals("ana@" + code, one("select email from users_email where id_user = ?", ana));
		String bea = one("select id from users where apellido = ? and tipo_doc is null and numero_doc = '40999888'", code + "B");
		assertEquals("bea@" + code, one("select email from users_email where id_user = ?", bea));
	}

	@Test
	void importsThenUpdatesTabSeparatedUsers() throws Exception {
		Path file = dir.resolve("users.tsv");
		// Fields are code, apellido, nombre, two empty fields, tipo_doc, numero_doc, empresa and
		// posicion, with comma-separated emails in field 15. Row A has 9 fields, C has 5 and D has
		// 7; the assertions expect A kept and C and D skipped.
		Files.writeString(file, "header\n"
				+ code + "A\tPerez\tAna\t\t\tDNI\t1\tAcme\tJefe\n"
				+ code + "B\tGomez\tBea\t\t\tDNI\t2\tAcme\tJefe\t\t\t\t\t\ta@x,b@y\n"
				+ code + "C\tShort\tFive\t\t\n"
				+ code + "D\tShort\tSeven\t\t\tDNI\t4\n");
		Util util = new Util();
		util.readFileUsers(file.toString());

		String ana = one("select id from users where codigo = ? and tipo_doc = 'DNI' and posicion = 'Jefe'", code + "A");
		assertEquals("0", one("select count(*) from users_email where id_user = ?", ana));
		String bea = one("select id from users where codigo = ?", code + "B");
		assertEquals("2", one("select count(*) from users_email where id_user = ?", bea));
		assertNull(one("select id from users where codigo = ?", code + "C"));
		assertNull(one("select id from users where codigo = ?", code + "D"));

		// The update repeats B with a new posicion and one more email, and keeps the short row D.
		Files.writeString(file, "header\n" + code + "B\tGomez\tBea\t\t\tDNI\t2\tAcme\tGerente\t\t\t\t\t\ta@x,b@y,c@z\n"
				+ code + "D\tShort\tSeven\t\t\tDNI\t4\n");
		util.updateUsers(file.toString());

		assertEquals(bea, one("select id from users where codigo = ? and posicion = 'Gerente'", code + "B"));
		assertEquals("1", one("select count(*) from users where codigo = ?", code + "B"));
		// The having clause makes the query return null unless there are exactly three rows. Three
		// distinct emails means a@x and b@y were not added again and only c@z is new.
		assertEquals("3", one("select count(distinct email) from users_email where id_user = ? having count(*) = 3", bea));
	}

	@Test
	void importsProgramsIntoGroups() throws Exception {
		Path users = dir.resolve("users.tsv");
		Path programs = dir.resolve("programs.txt");
		Files.writeString(users, "header\n" + code + "\tPerez\tAna\t\t\tDNI\t1\tAcme\tJefe\n");
		// The program row's fourth field is empty, so the expected group title is the name
		// followed by the year: "Prog<code> 2021".
		Files.writeString(programs, "header\n" + code + "|2021|Prog" + code + "||a|b\n");
		Util util = new Util();
		util.readFileUsers(users.toString());
		util.readFilePrograms(programs.toString());

		String group = one("select id_grupo from grupos_idioma where titulo = ?", "Prog" + code + " 2021");
		assertEquals(one("select id from users where codigo = ?", code), one("select id_user from grupo_miembros where id_grupo = ?", group));
	}

	/**
	 * Binds the single string parameter and returns the first column of the first row as text, so
	 * counts come back as "2", or null when nothing matches.
	 */
	static String one(String sql, String param) throws SQLException {
		PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
		preparedStmt.setString(1, param);
		ResultSet rs = preparedStmt.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
}
