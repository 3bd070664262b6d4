/*
 * Defines the feed's immutable item type with a fluent builder, plus the enums that classify an
 * item's type, image layout and feed kind. Each builder setter overwrites one field and returns
 * the builder, and build copies the current values into a new ArticleItem, so one builder can make
 * several items. ArticleItem does not override equals, so two items built from the same values
 * stay distinct objects.
 */
package com.ralreza.prototype.entity.proto;

/**
 * The article feed's models. An unset field keeps its default: id 0, type normal, layout empty,
 * an empty title.
 */
public final class ArticleModels {

    /**
     * Never instantiated; the class only groups the nested types.
     */
    private ArticleModels() {
    }

    public static final class ArticleItem {
        public enum ItemType {
            /**
             * lastLoadItem is the type of the marker row that the ad adapter's updateItems
             * inserts, as its test reads back.
             */
            normal, video, ad, lastLoadItem
        }

        public enum ImageLayout {
            empty, rightImage, mutilImage, bigImage, videoLayout
        }

        private final long id;
        private final ItemType type;
        private final ImageLayout layout;
        private final String title;

        private ArticleItem(ArticleItemBuilder builder) {
            this.id = builder.id;
            this.type = builder.type;
            this.layout = builder.layout;
            this.title = builder.title;
        }

        public static ArticleItemBuilder newBuilder() {
            return new ArticleItemBuilder();
        }

        public long getId() {
            return id;
        }

        public ItemType getType() {
            return type;
        }

        public ImageLayout getLayout() {
            return layout;
        }

        public String getTitle() {
            return title;
        }

        public static final class ArticleItemBuilder {
            private long id;
            private ItemType type = ItemType.normal;
            private ImageLayout layout = ImageLayout.empty;
            /**
             * A title that is never set stays empty, not null.
             */
            private String title = "";

            public ArticleItemBuilder setId(long id) {
                this.id = id;
                return this;
            }

            public ArticleItemBuilder setType(ItemType type) {
                this.type = type;
                return this;
            }

            public ArticleItemBuilder setLayout(ImageLayout layout) {
                this.layout = layout;
                return this;
            }

            public ArticleItemBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public ArticleItem build() {
                return new ArticleItem(this);
            }
        }
    }

    public static final class ArticleKind {
        public enum ArticleKindType {
            normal, video
        }
    }
}
