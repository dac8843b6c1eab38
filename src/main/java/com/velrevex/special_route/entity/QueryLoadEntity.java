/*
 * Pairs a list of load rows with their summary totals.
 */
package com.velrevex.special_route.entity;

import java.util.List;

public class QueryLoadEntity {
   public List<QueryLoadsEntity> loads;
   public  LoadsSumEntity loadsSum;
}
