/*
 * Links a numeric user id to a group id in grupo_miembros. getUserInscription reports whether that
 * pair already exists, and join inserts it. Groups.insertGroup sets both ids, then joins a new
 * group directly but checks an existing group first.
 */
package com.beltator.iae_importer.models;

import com.beltator.iae_importer.DB.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Group_Members {

	private int id;
	private int id_user;
	private int id_grupo;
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
	public int getId_user() {
		return id_user;
	}
	/**
	 * @param id_user the id_user to set
	 */
	public void setId_user(int id_user) {
		this.id_user = id_user;
	}
	/**
	 * @return the id_grupo
	 */
	public int getId_grupo() {
		return id_grupo;
	}
	/**
	 * @param id_grupo the id_grupo to set
	 */
	public void setId_grupo(int id_grupo) {
		this.id_grupo = id_grupo;
	}
	
	/**
	 * Returns true when any row matches and false when none does or rs is null. Any exception also
	 * yields true, so Groups.insertGroup then skips join.
	 */
	public boolean getUserInscription() {
		try {
			String sql = "select * from grupo_miembros where id_user = " + id_user + " and id_grupo = " + id_grupo;
			ResultSet rs = DB.executeSql(sql);
			if(rs != null) {
				if(rs.next()) {
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
		}catch(Exception e) {
			return true;
		}
		
	}
	
	/**
	 * Inserts the pair with moderador always false; returns false and prints the error on failure.
	 */
	public boolean join() {
		
		String sql = "insert into grupo_miembros (id_user,id_grupo,moderador) values (?,?,?)";
		try {
			PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
			preparedStmt.setInt(1, id_user);
			preparedStmt.setInt(2, id_grupo);
			preparedStmt.setBoolean(3, false);
			preparedStmt.execute();
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	
	
}
