package image.transform.glide.effects;

import jp.wasabeef.glide.transformations.BlurTransformation;

/** The blurred call background made from the user's picture: the blur transformation. */
public class BackgroundTransformation extends BlurTransformation {
}
