package com.bradeto.erecording.dao;

import java.util.List;

/**
 * Returns table names only. No column or row information is exposed here.
 */
public interface SchemaDataSource {
    /**
     * Gets all table names in the database
     * @return list of strings of table names of this database
     */
    List<String> getTables();
}
