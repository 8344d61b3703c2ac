/* Stand-in for GalleryFinal's FunctionConfig (not served by Maven Central): the picker options.
 * The crop options are honoured (a forced square crop crops the picked image to its centre
 * square). This stand-in has no camera, editing, rotation or preview screen, so those options are
 * accepted and have no effect. */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableCrop;
    private final boolean forceCrop;
    private final boolean cropSquare;

    private FunctionConfig(Builder builder) {
        enableCrop = builder.enableCrop;
        forceCrop = builder.forceCrop;
        cropSquare = builder.cropSquare;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public static class Builder {
        private boolean enableCrop;
        private boolean forceCrop;
        private boolean cropSquare;

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
