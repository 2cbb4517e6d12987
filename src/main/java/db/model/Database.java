package db.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:./target/db;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
    }
}
