/*
 * Loads user and program records from files into the database: three methods read tab- or
 * pipe-separated text and skip the first line as a header, and one reads every row of the first
 * sheet of an .xlsx workbook. Each method sets DB.count to zero, collects all parsed records in a
 * list, and only after the whole file is read calls each record's insert method. Any exception,
 * including a missing file, is printed and ends the method.
 */
package com.beltator.com.iae_importer.util;

import com.beltator.iae_importer.DB.DB;
import com.beltator.iae_importer.models.Groups;
import com.beltator.iae_importer.models.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Util {

	/**
	 * Reads a tab-separated user file; fields 3 and 4 of each row are never read.
	 */
	public void readFileUsers(String pathFile) {

		DB.count = 0;

		try {
			ArrayList<User> listUsers = new ArrayList<>();

			User u;

			InputStream in = new FileInputStream(new File(pathFile));

			BufferedReader reader;

			reader = new BufferedReader(new InputStreamReader(in));

			String line;

			// Lines are counted from 1, so the i > 1 test skips only the first line.
			int i = 1;

			while ((line = reader.readLine()) != null) {

				u = new User();

				if (i > 1) {

					String[] tmp;
					String[] emails = {};

					// String.split drops trailing empty fields, so a row whose last columns are
					// blank may fall below the 9-field or 15-field threshold.
					tmp = line.split("\t");

					// Rows with eight or fewer tab-separated fields are skipped.
					if (tmp.length > 8) {
						u.setId(tmp[0]);

						u.setApellido(tmp[1]);

						u.setNombre(tmp[2]);

						u.setTipoDoc(tmp[5]);

						u.setNumeroDoc(tmp[6]);

						u.setEmpresa(tmp[7]);

						u.setPosicion(tmp[8]);

						// With 15 or more fields, field 14 "a@x,b@y" gives two emails; with 9 to
						// 14 fields the user gets an empty array.
						u.setEmails(tmp.length < 15 ? emails : tmp[14].split(","));

						listUsers.add(u);
					} // if

				} // if

				i++;
			}

			// Inserting starts only after parsing ends, so a read error partway through inserts no
			// users.
			for (User us : listUsers) {

				us.insertUser();
			}

			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pipe is escaped because split takes a regex; rows need six fields, though only the first
	 * four are stored.
	 */
	public void readFilePrograms(String pathFile) {

		DB.count = 0;

		try {
			ArrayList<Groups> listGroups = new ArrayList<>();

			Groups g;

			InputStream in = new FileInputStream(new File(pathFile));

			BufferedReader reader;

			reader = new BufferedReader(new InputStreamReader(in));

			String line;

			int i = 1;

			while ((line = reader.readLine()) != null) {

				g = new Groups();

				if (i > 1) {

					String[] tmp;

					tmp = line.split("\\|");

					if (tmp.length > 5) {

						g.setUser_code(tmp[0]);

						g.setYear(tmp[1]);

						g.setProgram(tmp[2]);

						g.setType(tmp[3]);

						listGroups.add(g);
					} // if

				} // if

				i++;
			}

			for (Groups g1 : listGroups) {

				g1.insertGroup();
			}

			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * Use when file comes with no headers titles...
	 * 
	 * @param pathFile
	 */
	public void readFileUsersV2(String pathFile) {

		DB.count = 0;

		try {
			ArrayList<User> listUsers = new ArrayList<User>();

			File myFile = new File(pathFile);

			FileInputStream fis = new FileInputStream(myFile);

			XSSFWorkbook myWorkBook = new XSSFWorkbook(fis);

			XSSFSheet mySheet = myWorkBook.getSheetAt(0);

			Iterator<Row> rowIterator = mySheet.iterator();

			// Gives each cell's text as the sheet shows it, numbers included.
			DataFormatter formatter = new DataFormatter();

			// Every row, the first included, becomes a user because this sheet has no header row.
			while (rowIterator.hasNext()) {

				Row row = rowIterator.next();

				Iterator<Cell> cellIterator = row.cellIterator();

				User u = new User();

				// A new array for each row keeps users from sharing one emails array; a row
				// without a column 4 cell leaves emails unset.
				String[] emails = new String[1];

				while (cellIterator.hasNext()) {

					Cell cell = cellIterator.next();

					// Only columns 0 to 4 are read, in that order; any later column falls to
					// default and is ignored.
					switch (cell.getColumnIndex()) {
					case 0:

						u.setApellido(formatter.formatCellValue(cell));

						break;

					case 1:

						u.setNombre(formatter.formatCellValue(cell));

						break;

					case 2:

						u.setTipoDoc(formatter.formatCellValue(cell));

						break;

					case 3:

						u.setNumeroDoc(formatter.formatCellValue(cell));

						break;
					case 4:

						emails[0] = formatter.formatCellValue(cell);

						u.setEmails(emails);

						break;

					default:
						break;

					}

				}

				listUsers.add(u);

			}

			// Closing here is possible because every row is already copied into listUsers.
			myWorkBook.close();

			fis.close();

			System.out.println(listUsers);
			
			for (User us : listUsers) {

				us.insertUserV2();
			}
		
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Parses rows exactly as readFileUsers does and stores each one through insertUser.
	 */
	public void updateUsers(String pathFile) {

		DB.count = 0;

		try {
			ArrayList<User> listUsers = new ArrayList<>();

			User u;

			InputStream in = new FileInputStream(new File(pathFile));

			BufferedReader reader;

			reader = new BufferedReader(new InputStreamReader(in));

			String line;

			int i = 1;

			while ((line = reader.readLine()) != null) {

				u = new User();

				if (i > 1) {

					String[] tmp;
					String[] emails = {};

					tmp = line.split("\t");

					if (tmp.length > 8) {
						u.setId(tmp[0]);

						u.setApellido(tmp[1]);

						u.setNombre(tmp[2]);

						u.setTipoDoc(tmp[5]);

						u.setNumeroDoc(tmp[6]);

						u.setEmpresa(tmp[7]);

						u.setPosicion(tmp[8]);

						u.setEmails(tmp.length < 15 ? emails : tmp[14].split(","));

						listUsers.add(u);

					} // if

				} // if

				i++;
			}

			for (User us : listUsers) {

				us.insertUser();
			}

			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
