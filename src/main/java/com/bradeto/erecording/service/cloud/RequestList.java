package com.bradeto.erecording.service.cloud;

import java.util.ArrayList;

/**
 * One upload batch of requests.
 */
public class RequestList extends ArrayList<RequestModel> {
}
