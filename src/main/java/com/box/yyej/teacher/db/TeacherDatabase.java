/*
 * Holds the database's name and schema version as static constants.
 */
package com.box.yyej.teacher.db;

public class TeacherDatabase {
    public static final String NAME = "TeacherDatabase";
    public static final int VERSION = 1;
}
