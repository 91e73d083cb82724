/*
 * Holds the server base address as one shared static constant.
 */
package com.ixvirex.zhonglvzhongchou.util;

// 服务器地址
public class Character {
		public static final String URL = "https://law.example";
}
