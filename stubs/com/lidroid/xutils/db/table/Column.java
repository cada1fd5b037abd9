/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * One stored field of a bean: its column name, SQL type and the conversions between the field
 * value and the column value.
 */
public class Column {

	/** How a field is kept in its column. */
	enum Kind {
		INT, LONG, SHORT, BYTE, BOOLEAN, FLOAT, DOUBLE, CHAR, STRING, DATE, BYTES, REFERENCE
	}

	final Field field;
	final String name;
	final Kind kind;
	/** For a reference: the id field of the referenced bean class. */
	final Field referenceId;

	Column(Field field, String name, Kind kind, Field referenceId) {
		this.field = field;
		this.name = name;
		this.kind = kind;
		this.referenceId = referenceId;
		field.setAccessible(true);
	}

	public String getName() {
		return name;
	}

	public Field getField() {
		return field;
	}

	public boolean isReference() {
		return kind == Kind.REFERENCE;
	}

	/** The class of the referenced bean (for a reference column). */
	public Class<?> getReferenceType() {
		return field.getType();
	}

	/** SQL type of the column. */
	String sqlType() {
		switch (kind) {
		case FLOAT:
		case DOUBLE:
			return "REAL";
		case CHAR:
		case STRING:
			return "TEXT";
		case BYTES:
			return "BLOB";
		case REFERENCE:
			return Table.isNumeric(referenceId.getType()) ? "INTEGER" : "TEXT";
		default:
			return "INTEGER";
		}
	}

	/** The kind of a field type, or null when such a field is not stored. */
	static Kind kindOf(Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return Kind.INT;
		} else if (type == long.class || type == Long.class) {
			return Kind.LONG;
		} else if (type == short.class || type == Short.class) {
			return Kind.SHORT;
		} else if (type == byte.class || type == Byte.class) {
			return Kind.BYTE;
		} else if (type == boolean.class || type == Boolean.class) {
			return Kind.BOOLEAN;
		} else if (type == float.class || type == Float.class) {
			return Kind.FLOAT;
		} else if (type == double.class || type == Double.class) {
			return Kind.DOUBLE;
		} else if (type == char.class || type == Character.class) {
			return Kind.CHAR;
		} else if (type == String.class) {
			return Kind.STRING;
		} else if (Date.class.isAssignableFrom(type)) {
			return Kind.DATE;
		} else if (type == byte[].class) {
			return Kind.BYTES;
		}
		return null;
	}

	/** The value of the field in the entity, as stored in the column. */
	public Object getColumnValue(Object entity) {
		Object value;
		try {
			value = field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (value == null) {
			return null;
		}
		switch (kind) {
		case BOOLEAN:
			return ((Boolean) value) ? 1L : 0L;
		case DATE:
			return ((Date) value).getTime();
		case CHAR:
			return String.valueOf(value);
		case REFERENCE:
			try {
				return referenceId.get(value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		default:
			return value;
		}
	}

	/** Puts the column value of the entity into the values. */
	void putInto(ContentValues values, Object entity) {
		Object value = getColumnValue(entity);
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof String) {
			values.put(name, (String) value);
		} else if (value instanceof byte[]) {
			values.put(name, (byte[]) value);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(name, ((Number) value).longValue());
		} else {
			values.put(name, value.toString());
		}
	}

	/** The value of the column in the cursor, as the field's type (the id for a reference). */
	Object readValue(Cursor cursor, int index) {
		if (cursor.isNull(index)) {
			return null;
		}
		switch (kind) {
		case INT:
			return cursor.getInt(index);
		case LONG:
			return cursor.getLong(index);
		case SHORT:
			return cursor.getShort(index);
		case BYTE:
			return (byte) cursor.getInt(index);
		case BOOLEAN:
			return cursor.getInt(index) != 0;
		case FLOAT:
			return cursor.getFloat(index);
		case DOUBLE:
			return cursor.getDouble(index);
		case CHAR: {
			String s = cursor.getString(index);
			return s.isEmpty() ? null : s.charAt(0);
		}
		case STRING:
			return cursor.getString(index);
		case DATE:
			return new Date(cursor.getLong(index));
		case BYTES:
			return cursor.getBlob(index);
		case REFERENCE:
			return Table.isNumeric(referenceId.getType()) ? (Object) cursor.getLong(index) : cursor.getString(index);
		default:
			return cursor.getString(index);
		}
	}

	/** Sets the field of the entity; a null value leaves a primitive field as it is. */
	void setValue(Object entity, Object value) {
		if (value == null && field.getType().isPrimitive()) {
			return;
		}
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
