/*
 * Adds nothing to WebActivity, so it shows the title and URL from its extras.
 */
package com.jy365.jinhuazhuanji.activity;

public class ArticleDetialActivity extends WebActivity {
}
