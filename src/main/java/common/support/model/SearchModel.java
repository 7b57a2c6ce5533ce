package common.support.model;

import java.util.List;

/**
 * A row of search tags in the expression search list.
 */
public class SearchModel {
    public List<String> data;
}
