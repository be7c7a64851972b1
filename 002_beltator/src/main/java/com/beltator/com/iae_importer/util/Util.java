/*
 * Imports two pipe-delimited text files into the database, skipping each file's header line.
 * readFileUsers builds User objects and readFilePrograms builds Groups objects from rows with
 * enough fields. Each method parses the whole file before inserting anything. Both reset the
 * shared DB.count first.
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

public class Util {
	
	public void readFileUsers(String pathFile) {
		// Groups.insertGroup numbers its progress messages from this shared counter, so resetting
		// it restarts the numbering for this run.
		DB.count = 0;
		try { 

			ArrayList<User> listUsers = new ArrayList<>();
			
			InputStream in = new FileInputStream(new File(pathFile));
			
			String line;
			int i = 1;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while ((line = reader.readLine()) != null) {
				User u = new User();
				if(i > 1) { //Descarto la primer linea, el nombre de los campos
					String[] emails = {};
					// split takes a regex, so the pipe is escaped; trailing empty fields are
					// dropped, so "a|b||" yields 2 fields.
					String[] tmp = line.split("\\|");
					// At least nine fields are needed because index 8 is read; indexes 3, 4 and 9
					// to 13 are ignored.
					if(tmp.length > 8) {
						u.setId(tmp[0]);
						u.setApellido(tmp[1]);
						u.setNombre(tmp[2]);
						u.setTipoDoc(tmp[5]);
						u.setNumeroDoc(tmp[6]);
						u.setEmpresa(tmp[7]);
						u.setPosicion(tmp[8]);
						// Emails come from the fifteenth field, split on commas; shorter rows get
						// an empty array.
						u.setEmails(tmp.length < 15 ? emails : tmp[14].split(","));
						listUsers.add(u);
					}
				}
				i++;
			}
			
			// Inserts start only after the whole file is read, so a read error inserts nothing.
			for(User u: listUsers) {
				u.insertUser();
			}
			reader.close();
			} catch (Exception e) { 
			e.printStackTrace(); 
		} 	
	}
	
	public void readFilePrograms(String pathFile) {
		DB.count = 0;
		try { 

			ArrayList<Groups> listGroups = new ArrayList<>();
			InputStream in = new FileInputStream(new File(pathFile));
			
			String line;
			int i = 1;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while ((line = reader.readLine()) != null) {
				Groups g = new Groups();
				if(i > 1) { //Descarto la primer linea, el nombre de los campos
					String[] tmp = line.split("\\|");
					// At least six fields are required even though only the first four are read.
					if(tmp.length > 5) {
						g.setUser_code(tmp[0]);
						g.setYear(tmp[1]);
						g.setProgram(tmp[2]);
						g.setType(tmp[3]);
						listGroups.add(g);
					}
				}
				i++;
			}
			
			for(Groups g: listGroups) {
				g.insertGroup();
			}
			reader.close();
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}
}
