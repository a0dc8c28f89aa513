/*
 * Stand-in for the platform's data bean base class (org.loushang.next.data).
 */
package org.loushang.next.data;

public class StatefulDatabean {
}
