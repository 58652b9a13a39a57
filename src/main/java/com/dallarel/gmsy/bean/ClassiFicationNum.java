/*
 * Holds one category's integer id and display title.
 */
package com.dallarel.gmsy.bean;

public class ClassiFicationNum {
	
	public int id;//id
	public String title;// 分类名字

}
