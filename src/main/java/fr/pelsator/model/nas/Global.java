package fr.pelsator.model.nas;

import java.lang.reflect.Field;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

/**
 * Reflection helpers shared by the models: each field carrying @MyAnnotation travels under the
 * key named in its annotation. getJson sees the fields declared by the object's class itself;
 * getJsonSuperClass and fillFields also those of its super classes, so a subclass instance fills
 * the fields of the model it extends.
 */
public final class Global {

	private static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

	private Global() {
		throw new IllegalAccessError("Utility class");
	}

	public static DateTimeFormatter getDatetimeformatter() {
		return DATETIME_FORMATTER;
	}

	/**
	 * Copies into obj the value of each annotated field whose key is in js. A missing key or a
	 * JSON null leaves the field as it is.
	 */
	public static void fillFields(Object obj, JSONObject js) {
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			fillFields(obj, js, c);
	}

	private static void fillFields(Object obj, JSONObject js, Class<?> c) {
		for (Field field : c.getDeclaredFields()) {
			MyAnnotation annotation = field.getAnnotation(MyAnnotation.class);
			if (annotation == null || !js.has(annotation.name()) || js.isNull(annotation.name()))
				continue;
			String key = annotation.name();
			Class<?> type = field.getType();
			field.setAccessible(true);
			try {
				if (type == String.class)
					field.set(obj, String.valueOf(js.get(key)));
				else if (type == int.class || type == Integer.class)
					field.set(obj, js.getInt(key));
				else if (type == long.class || type == Long.class)
					field.set(obj, js.getLong(key));
				else if (type == double.class || type == Double.class)
					field.set(obj, js.getDouble(key));
				else if (type == float.class || type == Float.class)
					field.set(obj, js.getFloat(key));
				else if (type == boolean.class || type == Boolean.class)
					field.set(obj, getBoolean(js.get(key)));
				else
					field.set(obj, js.get(key));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** A boolean column may come back as a number (TINYINT) as well as a boolean. */
	private static boolean getBoolean(Object value) {
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		return Boolean.parseBoolean(String.valueOf(value));
	}

	/** The annotated fields declared by obj's class; null values are left out. */
	public static JSONObject getJson(Object obj) {
		JSONObject js = new JSONObject();
		putFields(js, obj, obj.getClass());
		return js;
	}

	/** Like getJson, with the annotated fields of every super class as well. */
	public static JSONObject getJsonSuperClass(Object obj) {
		JSONObject js = new JSONObject();
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			putFields(js, obj, c);
		return js;
	}

	private static void putFields(JSONObject js, Object obj, Class<?> c) {
		for (Field field : c.getDeclaredFields()) {
			MyAnnotation annotation = field.getAnnotation(MyAnnotation.class);
			if (annotation == null || js.has(annotation.name()))
				continue;
			field.setAccessible(true);
			try {
				js.put(annotation.name(), field.get(obj));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
