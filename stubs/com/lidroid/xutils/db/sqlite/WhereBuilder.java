/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A WHERE clause: conditions "column op value" joined by AND / OR. Values are always bound as
 * parameters; a null value with "=" reads IS NULL, with "!=" or "&lt;&gt;" IS NOT NULL. A boolean
 * is compared as 0/1, a date as milliseconds, a bean by its id.
 */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	/** A clause of one condition. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.append(null, columnName, op, value);
		return builder;
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		append("AND", columnName, op, value);
		return this;
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		append("OR", columnName, op, value);
		return this;
	}

	private void append(String conj, String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(' ').append(conj).append(' ');
		}
		sql.append(Table.quote(columnName));
		String operator = op.trim();
		Object sqlValue = Table.toSqlValue(value);
		if (sqlValue == null && "=".equals(operator)) {
			sql.append(" IS NULL");
		} else if (sqlValue == null && ("!=".equals(operator) || "<>".equals(operator))) {
			sql.append(" IS NOT NULL");
		} else {
			sql.append(' ').append(operator).append(" ?");
			args.add(sqlValue);
		}
	}

	/** The clause without "WHERE". */
	public String getSql() {
		return sql.toString();
	}

	/** The bound values, in order. */
	public List<Object> getArgs() {
		return Collections.unmodifiableList(args);
	}

	/** The bound values as strings, for queries (SQLite compares them by the column's type). */
	public String[] getStringArgs() {
		String[] result = new String[args.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
		}
		return result;
	}

	@Override
	public String toString() {
		return getSql();
	}
}
