package app.repository

/** The images' comments as the feed items read them; handed to each feed item view by the ViewProcessor. */
class CommentStore
