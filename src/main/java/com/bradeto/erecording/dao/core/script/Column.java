/*
 * Holds one column definition, built with a static build method and refined by chained setters,
 * which SqlScripter.createColumn turns into column SQL.
 */
package com.bradeto.erecording.dao.core.script;

@SuppressWarnings({"javadoc"})
public class Column {
	public static final String TYPE_BOOLEAN = "BOOLEAN";
	public static final String TYPE_DOUBLE = "DOUBLE";
	public static final String TYPE_INTEGER = "INTEGER";
	public static final String TYPE_REAL = "REAL";
	public static final String TYPE_VARCHAR = "VARCHAR";

	private String name;
	private String type;
	// -1 marks "no size"; createColumn writes a size only when it is above 0, so 0 is treated the
	// same way.
	private int size = -1;

	private boolean isPrimary;
	private boolean isRequired;
	private boolean autoIncrement;
	// Null means no DEFAULT clause is written; non-null values are quoted only for VARCHAR
	// columns.
	private String defaultValue;

	protected Column() {}

	public static Column build(String name, String type) {
		Column field = new Column();
		field.name = name;
		field.type = type;
		return field;
	}

	// Example: build("name", TYPE_VARCHAR, 50) renders as "[name] [VARCHAR(50)] NULL ".
	public static Column build(String name, String type, int size) {
		Column field = new Column();
		field.name = name;
		field.type = type;
		field.size = size;
		return field;
	}

	public Column setPrimary() {
		isPrimary = true;
		return this;
	}

	public Column setAutoIncrement() {
		autoIncrement = true;
		return this;
	}

	public Column setRequired() {
		isRequired = true;
		return this;
	}

	public Column withDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getSize() {
		return size;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

}
