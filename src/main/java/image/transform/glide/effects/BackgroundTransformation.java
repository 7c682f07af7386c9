package image.transform.glide.effects;

/** The blurred call background made from the user's picture: the blur transformation. */
public class BackgroundTransformation extends a.a.a.a.b_2 {
}
