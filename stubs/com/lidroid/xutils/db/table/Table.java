/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * How a bean class is stored, found by reflection (no annotations):
 * <ul>
 * <li>table name: the full class name with '.' replaced by '_';</li>
 * <li>columns: every non-static, non-transient field of the class and its superclasses whose type
 * is a primitive, a boxed primitive, String, java.util.Date or byte[]; the column is named like
 * the field (booleans are kept as 0/1, dates as milliseconds);</li>
 * <li>a field whose type is another bean class of com.box.yyej.* (with an id) is kept as the
 * column "&lt;field&gt;_id" holding that bean's id;</li>
 * <li>the primary key is the field named "id" in any case; an int/long id is auto-incremented,
 * a String id is taken as it is.</li>
 * </ul>
 */
public class Table {

	private static final String BEAN_PACKAGE = "com.box.yyej.";
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private final Class<?> type;
	private final String name;
	private final List<Column> columns;
	private final Column id;

	private Table(Class<?> type) {
		this.type = type;
		this.name = type.getName().replace('.', '_');
		List<Column> list = new ArrayList<Column>();
		Set<String> names = new HashSet<String>();
		Column idColumn = null;
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
					continue;
				}
				Column column = null;
				Column.Kind kind = Column.kindOf(field.getType());
				if (kind != null) {
					column = new Column(field, field.getName(), kind, null);
				} else if (isBeanClass(field.getType())) {
					column = new Column(field, field.getName() + "_id", Column.Kind.REFERENCE,
							findIdField(field.getType()));
				}
				// SQLite names are not case sensitive: a field hidden by a subclass's is skipped.
				if (column == null || !names.add(column.name.toLowerCase(Locale.US))) {
					continue;
				}
				if (idColumn == null && kind != null && "id".equalsIgnoreCase(field.getName())) {
					idColumn = column;
				}
				list.add(column);
			}
		}
		this.columns = Collections.unmodifiableList(list);
		this.id = idColumn;
	}

	/** The table of a bean class. */
	public static Table get(Class<?> type) {
		synchronized (TABLES) {
			Table table = TABLES.get(type);
			if (table == null) {
				table = new Table(type);
				TABLES.put(type, table);
			}
			return table;
		}
	}

	/** Whether values of this type are beans stored by id. */
	public static boolean isBeanClass(Class<?> type) {
		if (type.isPrimitive() || type.isArray() || type.isEnum() || type.isInterface()
				|| Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
			return false;
		}
		return type.getName().startsWith(BEAN_PACKAGE) && findIdField(type) != null;
	}

	/** The field named "id" (any case) of a stored type in the class or its superclasses. */
	static Field findIdField(Class<?> type) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && "id".equalsIgnoreCase(field.getName())
						&& Column.kindOf(field.getType()) != null) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	static boolean isNumeric(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class;
	}

	/**
	 * The value to bind for a value given in a query: the id of a bean, 0/1 for a boolean,
	 * milliseconds for a date, the name of an enum; other values as they are.
	 */
	public static Object toSqlValue(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof java.util.Date) {
			return ((java.util.Date) value).getTime();
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Character) {
			return value.toString();
		}
		if (isBeanClass(value.getClass())) {
			try {
				return findIdField(value.getClass()).get(value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return value;
	}

	public Class<?> getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public List<Column> getColumns() {
		return columns;
	}

	/** The primary key column, or null when the class has no id field. */
	public Column getId() {
		return id;
	}

	/** Whether the id is a number given by the database. */
	public boolean isAutoIncrement() {
		return id != null && isNumeric(id.field.getType());
	}

	/** The column of that name (any case), or null. */
	public Column getColumn(String columnName) {
		for (Column column : columns) {
			if (column.name.equalsIgnoreCase(columnName)) {
				return column;
			}
		}
		return null;
	}

	/** The SQL creating the table. */
	public String createTableSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
		boolean first = true;
		for (Column column : columns) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(quote(column.name)).append(' ').append(column.sqlType());
			if (column == id) {
				sb.append(isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		if (columns.isEmpty()) {
			sb.append("\"_rowid\" INTEGER PRIMARY KEY AUTOINCREMENT");
		}
		return sb.append(')').toString();
	}

	/** Whether the entity has no id yet and gets one from the database on insert. */
	public boolean needsGeneratedId(Object entity) {
		if (!isAutoIncrement()) {
			return false;
		}
		Object value = id.getColumnValue(entity);
		return value == null || ((Number) value).longValue() == 0;
	}

	/** The values of the given columns of the entity (all columns when none are given). */
	public ContentValues toContentValues(Object entity, boolean withGeneratedId, String... columnNames) {
		ContentValues values = new ContentValues();
		if (columnNames != null && columnNames.length > 0) {
			for (String columnName : columnNames) {
				Column column = getColumn(columnName);
				if (column == null) {
					throw new IllegalArgumentException("no column " + columnName + " in " + type.getName());
				}
				column.putInto(values, entity);
			}
			return values;
		}
		for (Column column : columns) {
			if (column == id && !withGeneratedId && needsGeneratedId(entity)) {
				continue;
			}
			column.putInto(values, entity);
		}
		return values;
	}

	/** Sets the id the database gave to the entity. */
	public void setGeneratedId(Object entity, long rowId) {
		Class<?> idType = id.field.getType();
		Object value;
		if (idType == int.class || idType == Integer.class) {
			value = (int) rowId;
		} else if (idType == short.class || idType == Short.class) {
			value = (short) rowId;
		} else if (idType == byte.class || idType == Byte.class) {
			value = (byte) rowId;
		} else {
			value = rowId;
		}
		id.setValue(entity, value);
	}

	/** A new instance of the bean class, through its no-argument constructor. */
	public Object newInstance() throws ReflectiveOperationException {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/**
	 * Builds an entity from the current row; the ids of its reference columns go into refs
	 * (column to id) for the caller to load.
	 */
	public Object fromCursor(Cursor cursor, Map<Column, Object> refs) throws ReflectiveOperationException {
		Object entity = newInstance();
		Map<String, Integer> indexes = columnIndexes(cursor);
		for (Column column : columns) {
			Integer index = indexes.get(column.name.toLowerCase(Locale.US));
			if (index == null) {
				continue;
			}
			Object value = column.readValue(cursor, index);
			if (column.isReference()) {
				if (value != null) {
					refs.put(column, value);
				}
			} else {
				column.setValue(entity, value);
			}
		}
		return entity;
	}

	/** The value of a column of the current row, as the column's field type when known. */
	public Object readColumn(Cursor cursor, String columnName) {
		Integer index = columnIndexes(cursor).get(columnName.toLowerCase(Locale.US));
		if (index == null) {
			index = 0;
		}
		Column column = getColumn(columnName);
		if (column == null || column.isReference()) {
			return cursor.isNull(index) ? null : cursor.getString(index);
		}
		return column.readValue(cursor, index);
	}

	private static Map<String, Integer> columnIndexes(Cursor cursor) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		String[] names = cursor.getColumnNames();
		for (int i = 0; i < names.length; i++) {
			map.put(names[i].toLowerCase(Locale.US), i);
		}
		return map;
	}

	/** A name quoted for SQL. */
	public static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}
