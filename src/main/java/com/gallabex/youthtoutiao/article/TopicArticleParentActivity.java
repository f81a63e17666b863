/*
 * Inherits all topic detail behavior from TopicArticleActivity unchanged.
 */
package com.gallabex.youthtoutiao.article;

public class TopicArticleParentActivity extends TopicArticleActivity {
}
