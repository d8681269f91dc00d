package tr.com.garlavio.itaksi.payment.review;

public class RatingRequest {

  /**
   * submitReview passes the forward and no-match checkbox states as the last two flags.
   */
  public RatingRequest(String reviewId, int rating, String comment, boolean request,
      boolean plateMismatch) {
  }
}
