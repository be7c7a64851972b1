/*
 * Connects to the database, then imports users from args[0], then programs from args[1], which
 * look up those users by code.
 */
package com.beltator.iae_importer.main;

import com.beltator.com.iae_importer.util.Util;
import com.beltator.iae_importer.DB.DB;

public class Main {

	public static void main(String[] args) {
		
		DB.connect();
			
		Util util = new Util();
			
		util.readFileUsers(args[0]);
			
		util.readFilePrograms(args[1]);
	}
}
