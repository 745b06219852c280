package rest.requests.models;

import rest.responses.data.BusinessData;

/**
 * Body of PUT business: the same fields the API sends back as BusinessData.
 */
public class BusinessModel extends BusinessData {
}
