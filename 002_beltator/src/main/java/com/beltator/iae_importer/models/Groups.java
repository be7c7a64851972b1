package com.beltator.iae_importer.models;

import com.beltator.iae_importer.DB.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Groups {

	private int id;
	private String year;
	private String program;
	private String type;
	String description = "Creamos este grupo para poder seguir compartiendo experiencias con este gran grupo de {{group_name}}."
			+ " Con esta herramienta podemos chatear en grupo o personalmente, compartir información útil y lo mas importante programar encuentros.";
	private String user_code;
	private String image = "http://media.example/images/camada.jpg";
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
	 * @return the year
	 */
	public String getYear() {
		return year;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * @return the program
	 */
	public String getProgram() {
		return program;
	}
	/**
	 * @param program the program to set
	 */
	public void setProgram(String program) {
		this.program = program;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the user_code
	 */
	public String getUser_code() {
		return user_code;
	}
	/**
	 * @param user_code the user_code to set
	 */
	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}
	
	/**
	 * The title is the program, then the trimmed type if it is not blank, then the year. Program
	 * "P", type " T " and year "Y" give "P T Y". A blank type gives "P Y".
	 */
	public boolean insertGroup() {
		String group_name = program + " " + (type.trim().length() == 0 ? "" : type.trim() + " ") + year;
		// Removes the stray edge space left when the program or year is empty.
		group_name = group_name.trim();
		
		// Groups are matched only by title in grupos_idioma. A failed lookup returns null, so a
		// new group gets created.
		Groups group = getGroupByName(group_name);
		
		if(group == null) {
			String sql = "insert into grupos (imagen,thumbnail,id_tipoinscripcion,publicado,only_inscribed, chat_room, chat) ";
			sql += "values (?,?,?,?,?,?,?)";
			try {
				PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
				preparedStmt.setString(1, image);
				preparedStmt.setString(2, image);
				preparedStmt.setInt(3, 7);
				preparedStmt.setBoolean(4, true);
				preparedStmt.setBoolean(5, true);
				preparedStmt.setString(6, "n/a");
				preparedStmt.setBoolean(7, true);
				preparedStmt.execute();
				ResultSet rs = preparedStmt.getGeneratedKeys();
				int generatedKey = 0;
				if (rs.next()) {
					generatedKey = rs.getInt(1);
				}
				// Without a generated key, the title row and membership are skipped, but true is
				// still returned.
				if(generatedKey != 0) {
					sql = "insert into grupos_idioma (id_grupo,id_idioma,titulo,descripcion) ";
					sql += "values (?,?,?,?)";
					preparedStmt = DB.getPreparedStatement(sql);
					preparedStmt.setInt(1, generatedKey);
					preparedStmt.setInt(2, 1);
					preparedStmt.setString(3,group_name);
					preparedStmt.setString(4, this.description.replace("{{group_name}}", group_name));
					preparedStmt.execute();
					
					//Add the user to the group...
					// The user's code from the file is resolved here to the numeric id.
					User user = new User().getUserByCode(this.user_code);
					Group_Members gm = new Group_Members();
					gm.setId_grupo(generatedKey);
					gm.setId_user(Integer.parseInt(user.getId()));
					gm.join();
					
					
					
					// The counter is shared by inserts and updates, so the printed numbers run
					// across both.
					System.out.println(DB.count++ + " - Group '" + group_name + "' insert Ok!");
				}
				return true;
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		}else {
			//Add the user to the group if not already a member...
			User user = new User().getUserByCode(this.user_code);
			Group_Members gm = new Group_Members();
			gm.setId_grupo(group.id);
			gm.setId_user(Integer.parseInt(user.getId()));
			
			// Joining only when not inscribed keeps reruns from duplicating membership.
			if(!gm.getUserInscription()) {
				gm.join();
			}
			
			System.out.println(DB.count++ + " - Group '" + group_name + "' update Ok!");
		}
		
		return true;
	}
	
	/**
	 * Returns a Groups with only id set, taken from the first matching title. Returns null when
	 * nothing matches or the query fails.
	 */
	public Groups getGroupByName(String name) {
		try {
			Groups group = null;
			String sql = "select id_grupo from grupos_idioma where titulo = ?";
			PreparedStatement preparedStmt = DB.getPreparedStatement(sql);
			preparedStmt.setString(1, name);
			ResultSet rs = preparedStmt.executeQuery();
			if(rs != null) {
				if(rs.next()) {
					group = new Groups();
					group.id = rs.getInt(1);
				}
			}
			
			return group;
		}catch(Exception e) {
			return null;
		}
		
		
	}
	
	
	
}
