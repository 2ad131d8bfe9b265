// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): the options of one pick.
// Only the members the app calls.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    // The camera, preview, edit and crop switches have nothing to act on here: the stand-in picker
    // has no screens; the files it hands back are taken as they are.

    private final int mutiSelectMaxSize;

    private FunctionConfig(Builder builder) {
        this.mutiSelectMaxSize = builder.mutiSelectMaxSize;
    }

    /** The most images one gallery pick hands back. */
    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
