package com.beltator.iae_importer.models;

import com.beltator.iae_importer.DB.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class UserMails {

	private int id;
	private int id_user;
	private String email;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the id_user
	 */
	public int getIdUser() {
		return id_user;
	}
	/**
	 * @param id the id_user to set
	 */
	public void setIdUser(int id) {
		this.id_user = id;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Adds this email for id_user without checking for duplicates. Returns false and prints the
	 * error if the insert fails.
	 */
	public boolean insertEmail() {
		
		String sql = "insert into users_email (email,id_user) values (?,?)";
		try {
			PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
			preparedStmt.setString(1, this.email);
			preparedStmt.setInt(2, id_user);
			preparedStmt.execute();
			preparedStmt.close();
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns every email stored for id_user. The list is empty when nothing matches. A failed
	 * query prints its error and returns the emails read before it.
	 */
	public ArrayList<UserMails> getEmailsByUserId(){
		
		ArrayList<UserMails> list = new ArrayList<>();
		
		try {
			String sql = "select * from users_email where id_user = " + this.id_user;
			ResultSet rs = DB.executeSql(sql);
			if(rs != null) {
				while(rs != null && rs.next()) {
					UserMails mail = new UserMails();
					// Columns are read by position because of select *: id, then email, then
					// id_user. This depends on the table's column order.
					mail.setId(rs.getInt(1));
					mail.setEmail(rs.getString(2));
					mail.setIdUser(rs.getInt(3));
					list.add(mail);
				}
				rs.close();
			}
			return list;
			
		}catch(Exception e) {
			e.printStackTrace();
			return list;
		}
	}
	
	
}
