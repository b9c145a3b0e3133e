/*
 * Declares an empty public class in this package, with no members.
 */
package app.keyword;

public class KeywordPlaceholder {
    // 占位类
}
