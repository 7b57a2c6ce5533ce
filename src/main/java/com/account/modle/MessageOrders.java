/*
 * One sort entry: a column name and whether the order is ascending.
 */
package com.account.modle;

public class MessageOrders {
    public String column;
    public boolean asc;
}
