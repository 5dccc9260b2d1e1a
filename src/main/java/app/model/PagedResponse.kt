package app.model

/**
 * One page of a list the backend serves page by page.
 */
class PagedResponse<T>
