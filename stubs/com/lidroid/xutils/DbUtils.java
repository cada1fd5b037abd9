/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.Column;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small ORM over android.database.sqlite. Beans are stored by reflection as {@link Table}
 * describes; a table is created (CREATE TABLE IF NOT EXISTS) the first time its class is used.
 * A bean field stored as "&lt;field&gt;_id" is loaded back by that id (the stored row, or a new
 * bean holding only the id when there is none). Values always go to SQLite as bound parameters.
 * Opening a database of another version calls the upgrade listener (or drops every table when
 * there is none) and then sets the new version.
 */
public class DbUtils {

	/** One instance per database file. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final DaoConfig daoConfig;
	private final SQLiteDatabase database;
	private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());
	private boolean debug;
	private boolean allowTransaction;

	private DbUtils(DaoConfig config) {
		this.daoConfig = config;
		this.database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
	}

	/** The DbUtils of the configured database, opening (and upgrading) it on first use. */
	public static synchronized DbUtils create(DaoConfig config) {
		String path = config.getContext().getDatabasePath(config.getDbName()).getAbsolutePath();
		DbUtils dao = INSTANCES.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(config);
			INSTANCES.put(path, dao);
		}
		SQLiteDatabase db = dao.database;
		int oldVersion = db.getVersion();
		int newVersion = config.getDbVersion();
		if (oldVersion != newVersion) {
			if (oldVersion != 0) {
				DbUpgradeListener listener = config.getDbUpgradeListener();
				if (listener != null) {
					listener.onUpgrade(dao, oldVersion, newVersion);
				} else {
					try {
						dao.dropDb();
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
				}
			}
			db.setVersion(newVersion);
		}
		return dao;
	}

	/** Logs each SQL statement when true. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Whether beginTransaction ... endTransaction and the committing writes use transactions. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DaoConfig getDaoConfig() {
		return daoConfig;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	// ---------------------------------------------------------------- transactions

	public void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	public void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	/** Ends the transaction: committed if marked successful, else rolled back. */
	public void endTransaction() {
		if (allowTransaction && database.inTransaction()) {
			database.endTransaction();
		}
	}

	/** Runs the write in a transaction of its own (nested in one already open). */
	private interface Write {
		void run() throws DbException;
	}

	private void inTransaction(Write write) throws DbException {
		beginTransaction();
		try {
			write.run();
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	// ---------------------------------------------------------------- writes

	/** Inserts the entity, or replaces the row with its id. A 0 numeric id is given by SQLite. */
	public void saveOrUpdate(final Object entity) throws DbException {
		inTransaction(new Write() {
			@Override
			public void run() throws DbException {
				saveOrUpdateNoCommit(entity);
			}
		});
	}

	/** As saveOrUpdate, inside the caller's transaction. */
	public void saveOrUpdateNoCommit(Object entity) throws DbException {
		if (entity == null) {
			throw new DbException("entity is null");
		}
		Table table = tableOf(entity.getClass());
		if (table.getId() == null || table.needsGeneratedId(entity)) {
			insert(table, entity);
			return;
		}
		writeRow("INSERT OR REPLACE INTO ", table, table.toContentValues(entity, true));
	}

	/** saveOrUpdate of each entity, in one transaction. */
	public void saveOrUpdateAll(final List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		inTransaction(new Write() {
			@Override
			public void run() throws DbException {
				for (Object entity : entities) {
					saveOrUpdateNoCommit(entity);
				}
			}
		});
	}

	/** Inserts each entity, in one transaction; an id already stored fails. */
	public void saveAll(final List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		inTransaction(new Write() {
			@Override
			public void run() throws DbException {
				for (Object entity : entities) {
					if (entity == null) {
						throw new DbException("entity is null");
					}
					insert(tableOf(entity.getClass()), entity);
				}
			}
		});
	}

	private void insert(Table table, Object entity) throws DbException {
		long rowId = writeRow("INSERT INTO ", table, table.toContentValues(entity, false));
		if (table.needsGeneratedId(entity)) {
			table.setGeneratedId(entity, rowId);
		}
	}

	/** Runs INSERT (OR REPLACE) of the values with bound parameters; returns the row id. */
	private long writeRow(String verb, Table table, ContentValues values) throws DbException {
		StringBuilder sql = new StringBuilder(verb).append(Table.quote(table.getName()));
		List<Object> args = new ArrayList<Object>();
		if (values.size() == 0) {
			sql.append(" DEFAULT VALUES");
		} else {
			StringBuilder marks = new StringBuilder();
			sql.append(" (");
			for (String key : values.keySet()) {
				if (!args.isEmpty()) {
					sql.append(", ");
					marks.append(", ");
				}
				sql.append(Table.quote(key));
				marks.append('?');
				args.add(values.get(key));
			}
			sql.append(") VALUES (").append(marks).append(')');
		}
		debugSql(sql + " " + args);
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement(sql.toString());
			for (int i = 0; i < args.size(); i++) {
				bind(statement, i + 1, args.get(i));
			}
			return statement.executeInsert();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof byte[]) {
			statement.bindBlob(index, (byte[]) value);
		} else if (value instanceof Double || value instanceof Float) {
			statement.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else {
			statement.bindString(index, value.toString());
		}
	}

	/**
	 * Writes the given columns (all but the id when none are given) of the entity into every row
	 * the where clause picks.
	 */
	public void update(final Object entity, final WhereBuilder whereBuilder, final String... updateColumnNames)
			throws DbException {
		if (entity == null) {
			throw new DbException("entity is null");
		}
		inTransaction(new Write() {
			@Override
			public void run() throws DbException {
				Table table = tableOf(entity.getClass());
				ContentValues values;
				if (updateColumnNames == null || updateColumnNames.length == 0) {
					values = table.toContentValues(entity, true);
					if (table.getId() != null) {
						values.remove(table.getId().getName());
					}
				} else {
					values = table.toContentValues(entity, true, updateColumnNames);
				}
				if (values.size() == 0) {
					return;
				}
				StringBuilder sql = new StringBuilder("UPDATE ").append(Table.quote(table.getName())).append(" SET ");
				List<Object> args = new ArrayList<Object>();
				for (String key : values.keySet()) {
					if (!args.isEmpty()) {
						sql.append(", ");
					}
					sql.append(Table.quote(key)).append(" = ?");
					args.add(values.get(key));
				}
				if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
					sql.append(" WHERE ").append(whereBuilder.getSql());
					args.addAll(whereBuilder.getArgs());
				}
				execSql(sql.toString(), args.toArray());
			}
		});
	}

	// ---------------------------------------------------------------- deletes

	/** Deletes the rows the where clause picks. */
	public void delete(final Class<?> entityType, final WhereBuilder whereBuilder) throws DbException {
		inTransaction(new Write() {
			@Override
			public void run() throws DbException {
				deleteNoCommit(entityType, whereBuilder);
			}
		});
	}

	/** As delete, inside the caller's transaction. */
	public void deleteNoCommit(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = tableOf(entityType);
		StringBuilder sql = new StringBuilder("DELETE FROM ").append(Table.quote(table.getName()));
		Object[] args = new Object[0];
		if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
			sql.append(" WHERE ").append(whereBuilder.getSql());
			args = whereBuilder.getArgs().toArray();
		}
		execSql(sql.toString(), args);
	}

	/** Deletes the row with this id. */
	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		Table table = tableOf(entityType);
		if (table.getId() == null) {
			throw new DbException(entityType.getName() + " has no id");
		}
		delete(entityType, WhereBuilder.b(table.getId().getName(), "=", idValue));
	}

	/** Deletes every row of the class's table. */
	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	/** Drops every table of the database. */
	public void dropDb() throws DbException {
		List<String> tables = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		for (String name : tables) {
			execSql("DROP TABLE IF EXISTS " + Table.quote(name), new Object[0]);
		}
		createdTables.clear();
	}

	// ---------------------------------------------------------------- reads

	/** The entity with this id, or null. */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findById(entityType, idValue, new HashMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	private <T> T findById(Class<T> entityType, Object idValue, Map<String, Object> loaded) throws DbException {
		Table table = tableOf(entityType);
		if (table.getId() == null) {
			throw new DbException(entityType.getName() + " has no id");
		}
		Object key = Table.toSqlValue(idValue);
		String cacheKey = entityType.getName() + "#" + key;
		if (loaded.containsKey(cacheKey)) {
			return (T) loaded.get(cacheKey);
		}
		List<Object> list = query(Selector.from(entityType).where(table.getId().getName(), "=", key), loaded);
		return list.isEmpty() ? null : (T) list.get(0);
	}

	/** Every entity of the class. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return (List<T>) query(Selector.from(entityType), new HashMap<String, Object>());
	}

	/**
	 * The entities the selector picks, in its order; with one selected column the values of that
	 * column.
	 */
	public List<?> findAll(Selector selector) throws DbException {
		return query(selector, new HashMap<String, Object>());
	}

	/** The number of rows the selector picks. */
	public long count(Selector selector) throws DbException {
		tableOf(selector.getEntityType());
		String sql = selector.toCountSql();
		debugSql(sql);
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selector.getArgs());
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private ArrayList<Object> query(Selector selector, Map<String, Object> loaded) throws DbException {
		Table table = tableOf(selector.getEntityType());
		String sql = selector.toSql();
		debugSql(sql);
		ArrayList<Object> result = new ArrayList<Object>();
		List<Object[]> pending = new ArrayList<Object[]>();
		String[] columns = selector.getColumns();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selector.getArgs());
			while (cursor.moveToNext()) {
				if (columns != null && columns.length == 1) {
					result.add(table.readColumn(cursor, columns[0]));
					continue;
				}
				Map<Column, Object> refs = new HashMap<Column, Object>();
				Object entity = table.fromCursor(cursor, refs);
				if (table.getId() != null) {
					Object id = table.getId().getColumnValue(entity);
					String cacheKey = table.getType().getName() + "#" + id;
					Object known = loaded.get(cacheKey);
					if (known != null) {
						result.add(known);
						continue;
					}
					loaded.put(cacheKey, entity);
				}
				result.add(entity);
				pending.add(new Object[] { entity, refs });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Referenced beans are loaded after the cursor is closed.
		for (Object[] item : pending) {
			@SuppressWarnings("unchecked")
			Map<Column, Object> refs = (Map<Column, Object>) item[1];
			for (Map.Entry<Column, Object> ref : refs.entrySet()) {
				setReference(item[0], ref.getKey(), ref.getValue(), loaded);
			}
		}
		return result;
	}

	/** Loads the bean of the reference column by its id (a bean with only the id if not stored). */
	private void setReference(Object entity, Column column, Object idValue, Map<String, Object> loaded)
			throws DbException {
		Class<?> refType = column.getReferenceType();
		Object bean = findById(refType, idValue, loaded);
		if (bean == null) {
			try {
				Table refTable = Table.get(refType);
				bean = refTable.newInstance();
				Class<?> idType = refTable.getId().getField().getType();
				Object id = idValue;
				if (idValue instanceof Long && (idType == int.class || idType == Integer.class)) {
					id = ((Long) idValue).intValue();
				}
				refTable.getId().getField().set(bean, id);
			} catch (ReflectiveOperationException e) {
				LogUtils.e(e.getMessage(), e);
				return;
			} catch (RuntimeException e) {
				LogUtils.e(e.getMessage(), e);
				return;
			}
		}
		try {
			column.getField().set(entity, bean);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The table of the class, created in the database on first use. */
	private Table tableOf(Class<?> entityType) throws DbException {
		Table table = Table.get(entityType);
		if (!createdTables.contains(table.getName())) {
			execSql(table.createTableSql(), new Object[0]);
			createdTables.add(table.getName());
		}
		return table;
	}

	private void execSql(String sql, Object[] args) throws DbException {
		debugSql(sql);
		try {
			database.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void debugSql(String sql) {
		if (debug) {
			LogUtils.d(sql);
		}
	}

	// ---------------------------------------------------------------- configuration

	/** Which database to open: its name, version and upgrade listener. */
	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Context getContext() {
			return context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			if (dbName != null && dbName.length() > 0) {
				this.dbName = dbName;
			}
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public DbUpgradeListener getDbUpgradeListener() {
			return dbUpgradeListener;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	/** Told when a database of another version is opened. */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
