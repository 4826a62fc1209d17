package com.bradeto.erecording.service.cloud;

import java.util.ArrayList;

/**
 * The replies to one RequestList upload batch.
 */
public class ResponseList extends ArrayList<ResponseModel> {
}
