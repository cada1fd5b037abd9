/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of one bean class: Selector.from(type).where(...).and(...).orderBy(...).select(...).
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private final List<String> orderBy = new ArrayList<String>();
	private String[] columns;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** The first condition (see {@link WhereBuilder}). */
	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	/** A further condition that must hold too. */
	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			return where(columnName, op, value);
		}
		where.and(columnName, op, value);
		return this;
	}

	/** Sorts by the column, descending when desc. */
	public Selector orderBy(String columnName, boolean desc) {
		orderBy.add(Table.quote(columnName) + (desc ? " DESC" : " ASC"));
		return this;
	}

	/**
	 * Reads only these columns. With one column the query gives the values of that column,
	 * with several the beans with only those fields set.
	 */
	public Selector select(String... columnNames) {
		this.columns = columnNames;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getColumns() {
		return columns;
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getStringArgs();
	}

	/** The WHERE and ORDER BY part of the query. */
	private String tail() {
		StringBuilder sb = new StringBuilder();
		if (where != null && where.getSql().length() > 0) {
			sb.append(" WHERE ").append(where.getSql());
		}
		if (!orderBy.isEmpty()) {
			sb.append(" ORDER BY ");
			for (int i = 0; i < orderBy.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(orderBy.get(i));
			}
		}
		return sb.toString();
	}

	/** The SELECT statement. */
	public String toSql() {
		StringBuilder sb = new StringBuilder("SELECT ");
		if (columns != null && columns.length > 0) {
			for (int i = 0; i < columns.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(Table.quote(columns[i]));
			}
		} else {
			sb.append('*');
		}
		sb.append(" FROM ").append(Table.quote(Table.get(entityType).getName()));
		return sb.append(tail()).toString();
	}

	/** The statement counting the rows. */
	public String toCountSql() {
		StringBuilder sb = new StringBuilder("SELECT COUNT(*) FROM ")
				.append(Table.quote(Table.get(entityType).getName()));
		if (where != null && where.getSql().length() > 0) {
			sb.append(" WHERE ").append(where.getSql());
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toSql();
	}
}
