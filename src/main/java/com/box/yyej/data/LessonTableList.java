package com.box.yyej.data;

import java.util.ArrayList;

/**
 * The lesson tables held in memory by CourseManager, found by the id of their order.
 */
public class LessonTableList {

	private ArrayList<LessonTable> lessonTables = new ArrayList<LessonTable>();

	public ArrayList<LessonTable> getLessonTables() {
		return lessonTables;
	}

	public int getSize() {
		return lessonTables.size();
	}

	/**
	 * The lesson table of the order with this id, or null.
	 */
	public LessonTable getLessonTable(String orderId) {
		int index = indexOf(orderId);
		return index < 0 ? null : lessonTables.get(index);
	}

	/**
	 * Replaces the lesson table of the same order, or adds it. A table without an order id is
	 * refused.
	 */
	public boolean updateLessonTable(LessonTable table) {
		String orderId = orderIdOf(table);
		if (orderId == null) {
			return false;
		}
		int index = indexOf(orderId);
		if (index >= 0) {
			lessonTables.set(index, table);
			return true;
		}
		return lessonTables.add(table);
	}

	public void reset() {
		lessonTables.clear();
	}

	private int indexOf(String orderId) {
		if (orderId != null) {
			for (int i = 0; i < lessonTables.size(); i++) {
				if (orderId.equals(orderIdOf(lessonTables.get(i)))) {
					return i;
				}
			}
		}
		return -1;
	}

	private static String orderIdOf(LessonTable table) {
		return table == null || table.getOrder() == null ? null : table.getOrder().getID();
	}
}
