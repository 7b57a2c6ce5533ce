/*
 * Public-field holder for one page of messages: paging counters, sort entries and MessageDetail
 * records.
 */
package com.account.modle;

import java.util.List;

public class MessageData {

    public int total;
    public int size;
    public int current;
    public boolean searchCount;
    public int pages;
    public List<MessageOrders> orders;
    public List<MessageDetail> records;


}
