/*
 * Declares an empty subclass of ApiV1 that adds no endpoints.
 */
package api.v1;

public class ApiV1AttachmentVendorImages extends ApiV1 {

}
