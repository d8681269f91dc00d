/*
 * Plain holder for one rating submission: review id, score, comment and two flags, all set once in
 * the constructor and never exposed through getters.
 */
package tr.com.garlavio.itaksi.payment.review;

public class RatingRequest {

  private String reviewId, comment;
  private int rating;
  private boolean request, plateMismatch;

  public RatingRequest(String reviewId, int rating, String comment, boolean request,
      boolean plateMismatch) {
    this.reviewId = reviewId;
    this.rating = rating;
    this.comment = comment;
    this.request = request;
    this.plateMismatch = plateMismatch;
  }
}
