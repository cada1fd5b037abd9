/*
 * Assigns an integer id to each bindable property name, numbered in one run from 0 to 30. Each
 * value is also the index of the same name in DataBinderMapper's InnerBrLookup.sKeys. A constant's
 * number and that table's order therefore have to change together.
 */
package com.box.yyej.base;

public class BR {
  /**
   * In Android data binding, _all at 0 is the id reported when every property of an observable
   * object changed at once.
   */
  public static final int _all = 0;

  public static final int age = 1;

  public static final int authStatus = 2;

  public static final int balance = 3;

  public static final int caption = 4;

  public static final int count = 5;

  public static final int course = 6;

  public static final int data = 7;

  public static final int date = 8;

  public static final int earn = 9;

  public static final int headUrl = 10;

  public static final int homeServicePrice = 11;

  public static final int lastOrderUrl = 12;

  public static final int limitPrice = 13;

  public static final int logined = 14;

  public static final int model = 15;

  public static final int models = 16;

  public static final int myStudentItemModelList = 17;

  public static final int name = 18;

  public static final int nickName = 19;

  public static final int orderCount = 20;

  public static final int orderCourse = 21;

  public static final int orderCourseItemModelList = 22;

  public static final int price = 23;

  public static final int publishCourseCount = 24;

  public static final int subject = 25;

  public static final int subjectName = 26;

  public static final int teachAge = 27;

  public static final int teacherCount = 28;

  public static final int waithandleCount = 29;

  public static final int waitpaidCount = 30;
}
