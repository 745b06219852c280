package rest.responses.base;

/**
 * The pagination block of a paginated response; the lists page by the size of the data instead.
 */
public class ResponsePagination {
}
