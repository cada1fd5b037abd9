/*
 * Fixed constants naming the local database and its schema version.
 */
package com.box.yyej.teacher.config;

public class DbConfig {
    public static final int DB_VERSION = 20;
    public static final String DB_NAME = "db_yyej_teacher";
}
