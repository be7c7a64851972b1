-- Run once as the server's root: mariadb < 002_beltator/schema.sql
CREATE DATABASE IF NOT EXISTS iae_importer CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'iae_importer'@'localhost' IDENTIFIED BY 'iae_importer';
GRANT ALL PRIVILEGES ON iae_importer.* TO 'iae_importer'@'localhost';
USE iae_importer;

CREATE TABLE IF NOT EXISTS users (
	id INT AUTO_INCREMENT PRIMARY KEY,
	codigo VARCHAR(255),
	apellido VARCHAR(255),
	nombre VARCHAR(255),
	tipo_doc VARCHAR(255),
	numero_doc VARCHAR(255),
	empresa VARCHAR(255),
	posicion VARCHAR(255)
);

-- Columns in this order: UserMails.getEmailsByUserId reads them by position.
CREATE TABLE IF NOT EXISTS users_email (
	id INT AUTO_INCREMENT PRIMARY KEY,
	email VARCHAR(255),
	id_user INT
);

CREATE TABLE IF NOT EXISTS grupos (
	id INT AUTO_INCREMENT PRIMARY KEY,
	imagen VARCHAR(255),
	thumbnail VARCHAR(255),
	id_tipoinscripcion INT,
	publicado BOOLEAN,
	only_inscribed BOOLEAN,
	chat_room VARCHAR(255),
	chat BOOLEAN
);

CREATE TABLE IF NOT EXISTS grupos_idioma (
	id_grupo INT,
	id_idioma INT,
	titulo VARCHAR(255),
	descripcion TEXT
);

CREATE TABLE IF NOT EXISTS grupo_miembros (
	id INT AUTO_INCREMENT PRIMARY KEY,
	id_user INT,
	id_grupo INT,
	moderador BOOLEAN
);
