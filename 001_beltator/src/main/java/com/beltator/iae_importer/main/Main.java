/*
 * Connects to the database, then imports users from the workbook at the first argument's path.
 */
package com.beltator.iae_importer.main;

import com.beltator.com.iae_importer.util.Util;
import com.beltator.iae_importer.DB.DB;

public class Main {
	
	/***
	 * args[0] has the path
	 * @param args
	 */
	
	public static void main(String[] args) {
		
		DB.connect();
		
		Util util = new Util();
		
		util.readFileUsersV2(args[0]);
		
	}

}
