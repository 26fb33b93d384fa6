/*
 * Queues popup groups (BannerLayout) and shows them one at a time. A caller fills tailGroup with
 * addEvent and addSimpleEvent, which prepend, and flushEvents restores insertion order and appends
 * the group to the headGroup list. Each frame, draw promotes the head to activeGroup and draws it.
 * select picks the tapped button and removeEvent starts closing, after which clearActivePayload
 * releases the answer's ids. tailGroup must be assigned before the add calls and flushEvents,
 * since they use it and the constructor leaves it null.
 */
package com.renririo.pyramid.solitaire;

public final class EventQueue {
    /**
     * Set when draw brings a group up; cleared only when a group closes with nothing queued, so it
     * stays true across back-to-back groups.
     */
    public boolean pendingFlag;
    public BannerLayout headGroup;
    public BannerLayout tailGroup;
    public BannerLayout activeGroup;
    public BannerLayout lastGroup;
    /**
     * The button element the user picked; its marginX and marginY hold ids that are cleared and
     * released on close, with 0 meaning none.
     */
    public TextElement activePayload;
    public int eventCounter;
    /**
     * Last element added, left for the caller to adjust.
     */
    public TimedEffect currentNode;
    /**
     * Indexed by image id 0..5; a group's group field picks its frame in draw.
     */
    public final TiledImage[] popupImages = new TiledImage[6];
    public final boolean[] popupImageLoaded = new boolean[6];
    public int eventLevel;
    // Id for the next group a caller builds.
    public int nextId;

    public EventQueue() {
        this.headGroup = null;
        this.tailGroup = null;
        this.activeGroup = null;
        this.lastGroup = null;
        this.activePayload = null;
        this.eventCounter = -9999;
        this.pendingFlag = false;
        this.eventLevel = 1;
    }

    /**
     * Adds a text element to the tail group inside a container, where timer 4 marks a
     * ContainerElement. Consecutive calls share the front container; if the group is empty or its
     * front node is anything else, a new container is pushed first.
     */
    public final void addEvent(String text, BitmapFont font, int x, int y, int duration) {
        TimedEffect existing = this.tailGroup.firstChild;
        if (existing == null || existing.timer != 4) {
            ContainerElement group = new ContainerElement(0);
            group.next = existing;
            this.tailGroup.firstChild = group;
        }
        // Ids run -9999, -9998 and so on up to -9002, then wrap back to -9999, giving 998 distinct
        // values.
        int i = this.eventCounter;
        TextElement text2 = new TextElement(text, font, i, x, y, duration);
        this.currentNode = text2;
        // Counter cycles through a fixed range of negative ids
        this.eventCounter = (i + 10000) % 998 - 9999;
        BannerLayout group2 = this.tailGroup;
        ContainerElement group3 = (ContainerElement)group2.firstChild;
        text2.next = group3.firstChild;
        group3.firstChild = text2;
    }

    /**
     * Pushes the element straight onto the tail group, outside any container, so a later addEvent
     * opens a fresh container.
     */
    public final void addSimpleEvent(String text, BitmapFont font, int duration, int x, int y) {
        TimedItemRenderer timedText = new TimedItemRenderer(text, font, duration, x, y);
        this.currentNode = timedText;
        BannerLayout group = this.tailGroup;
        timedText.next = group.firstChild;
        group.firstChild = timedText;
    }

    /**
     * Looks for the id on the active group first, then walks the queue; an unknown id, or a group
     * still in tailGroup, is ignored. The group found gets the new offset and base size and is
     * laid out again.
     */
    public final void updateEvent(int groupId, int newX, int newY, int newW, int newH) {
        BannerLayout target;
        if (this.activeGroup != null && groupId == this.activeGroup.slotId) {
            target = this.activeGroup;
        } else {
            BannerLayout current = this.headGroup;

            while (true) {
                if (current == null) {
                    target = null;
                    break;
                }

                if (current.slotId == groupId) {
                    target = current;
                    break;
                }

                current = current.next;
            }
        }

        if (target != null) {
            target.hasOffset = true;
            target.offsetX = newX;
            target.offsetY = newY;
            target.baseWidth = newW;
            target.baseHeight = newH;
            target.layout();
        }
    }

    public final void flushEvents() {
        // Reverse the pending elements (and each container's children) back into insertion order
        TimedEffect node = this.tailGroup.firstChild;
        this.tailGroup.firstChild = null;

        TimedEffect next;
        for(; node != null; node = next) {
            next = node.next;
            node.next = this.tailGroup.firstChild;
            this.tailGroup.firstChild = node;
            // Only containers, marked by timer 4, have their children reversed; elements inside
            // them are not descended into further.
            if (node.timer == 4) {
                ContainerElement group = (ContainerElement)node;
                TimedEffect child = group.firstChild;
                group.firstChild = null;

                TimedEffect nextChild;
                for(; child != null; child = nextChild) {
                    nextChild = child.next;
                    child.next = group.firstChild;
                    group.firstChild = child;
                }
            }
        }

        // The group joins the end of the queue, so groups come up in flush order; tailGroup is
        // then cleared, so the next group needs a new one.
        if (this.headGroup != null) {
            BannerLayout group2;
            for(group2 = this.headGroup; group2.next != null; group2 = group2.next) {
            }

            group2.next = this.tailGroup;
        } else {
            this.headGroup = this.tailGroup;
        }

        this.tailGroup = null;
    }

    /**
     * For the active group, mode bit 16 closes it at once; otherwise it gets a 200 ms close that
     * draw counts down, and animSpeed is capped at 16. For a queued group, the first match is
     * unlinked from the list, and no match changes nothing.
     */
    public final void removeEvent(int groupId, int mode) {
        if (this.activeGroup != null && groupId == this.activeGroup.slotId) {
            if ((mode & 16) != 0) {
                this.clearActivePayload();
            } else {
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.animSpeed) {
                    applet.animSpeed = 16;
                }
                BannerLayout active = this.activeGroup;
                active.extra = 200;
                active.hasStartFlag = true;
                active.hasEndFlag = false;
            }
        } else {
            BannerLayout current = this.headGroup;
            if (current != null) {
                if (groupId == current.slotId) {
                    this.headGroup = current.next;
                } else {
                    BannerLayout next;
                    for(; current.next != null; current = next) {
                        next = current.next;
                        if (next.slotId == groupId) {
                            current.next = next.next;
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Finishes the closed group: clears and releases the chosen button's ids, keeps the group in
     * lastGroup and empties the active slot, so draw brings up the next queued group.
     */
    public final void clearActivePayload() {
        if (this.activePayload != null) {
            if (this.activePayload.marginX != 0) {
                GS60_Android_Main.applet.currentScreen.clearById(this.activePayload.marginX);
            }

            if (this.activePayload.marginY != 0) {
                GS60_Android_Main.applet.currentScreen.releaseById(this.activePayload.marginY);
            }
        }

        if (this.headGroup == null) {
            this.pendingFlag = false;
        }

        this.lastGroup = this.activeGroup;
        this.activeGroup = null;
        this.activePayload = null;
    }

    /**
     * Loads the image when it is missing or not ready, reusing an existing TiledImage object; an
     * id outside 0..5 throws, as the arrays hold six.
     */
    public final TiledImage loadPopupImage(int imageId) {
        if (this.popupImages[imageId] == null || !this.popupImages[imageId].ready) {
            switch (imageId) {
                case 0:
                    if (this.popupImages[0] == null) {
                        this.popupImages[0] = new TiledImage();
                    }
                    this.popupImages[0].loadImage("/gen_popup__frame.png");
                    break;
                case 1:
                    if (this.popupImages[1] == null) {
                        this.popupImages[1] = new TiledImage();
                    }
                    this.popupImages[1].loadImage("/gen_popup__button_1.png");
                    break;
                case 2:
                    if (this.popupImages[2] == null) {
                        this.popupImages[2] = new TiledImage();
                    }
                    this.popupImages[2].loadImage("/gen_popup__button_2.png");
                    break;
                case 3:
                    if (this.popupImages[3] == null) {
                        this.popupImages[3] = new TiledImage();
                    }
                    this.popupImages[3].loadImage("/gen_popup__divider.png");
                    break;
                case 4:
                    if (this.popupImages[4] == null) {
                        this.popupImages[4] = new TiledImage();
                    }
                    this.popupImages[4].loadImage("/gen_popup__divider_2.png");
                    break;
                case 5:
                    if (this.popupImages[5] == null) {
                        this.popupImages[5] = new TiledImage();
                    }
                    this.popupImages[5].loadImage("/gen_popup__allow.png");
            }
        }

        this.popupImageLoaded[imageId] = true;
        return this.popupImages[imageId];
    }

    /**
     * Runs the popups once a frame, over the screen shown: when none is up, the first queued group
     * comes up. The group is laid out, dims what lies under it and draws its frame and its
     * elements, whose buttons register their ids (select takes them). An answered group closes
     * over the 200 ms removeEvent gave it and then hands its answer on (clearActivePayload).
     */
    public final void draw() {
        GameApplet applet = GS60_Android_Main.applet;
        if (this.activeGroup == null) {
            if (this.headGroup == null) {
                return;
            }
            // The head is detached from the queue, and its next link is cut so the active group
            // links to nothing.
            this.activeGroup = this.headGroup;
            this.headGroup = this.headGroup.next;
            this.activeGroup.next = null;
            this.pendingFlag = true;
        }
        BannerLayout group = this.activeGroup;
        if (group.hasStartFlag) {
            // Counts the 200 ms from removeEvent down by frame time; at 16 ms a frame the close
            // ends on the 13th frame.
            group.extra -= applet.deltaTime;
            if (group.extra <= 0) {
                clearActivePayload();
                return;
            }
        }
        group.layout();
        // The previous alignment returned here is restored after drawing.
        int savedAlignment = applet.applyAlignment(group.timeout, false);
        // A tutorial page (style flag 16) leaves the screen under it live, as its taps go there
        // (GameApplet.endDrag): only an alert dims what lies under it.
        if ((group.styleFlags & 16) == 0) {
            applet.graphics.alpha = 160;
            applet.colorTint = 0;
            applet.fillRect(0, 0, applet.screenHeight, applet.screenWidth);
            applet.graphics.alpha = 255;
        }
        // A group laid out wider than the screen is drawn scaled down about its centre.
        int centerX = group.left + group.right / 2 << 14;
        // Both centres are (a + b/2) << 14, since / binds before + and + binds before <<.
        int centerY = group.top + group.bottom / 2 << 14;
        // The transform pushed here is popped after the elements are drawn.
        applet.graphics.transformAt(group.scale, group.scale, centerX, centerY, 0);
        TiledImage frame = loadPopupImage(group.group);
        applet.drawNinePatch(frame, group.left, group.top, group.right, group.bottom, frame.width, frame.height, frame.width / 3,
                frame.height / 3, 0, 1, 16777215, group.pixelScale);
        int y = group.originY;
        for (TimedEffect element = group.firstChild; element != null; element = element.next) {
            // Each element's apply return value is added to y, stacking the elements down from
            // originY.
            y += element.apply(group, true, group.originX, y, group.chosenSize, group.paddedSize);
        }
        applet.graphics.popMatrix();
        applet.applyAlignment(savedAlignment, true);
    }

    /**
     * A tap on command while a group is up: the button that registered it becomes the answer and
     * the group closes. Other taps do nothing, as the group covers the screen.
     */
    public final void select(int command) {
        BannerLayout group = this.activeGroup;
        // Taps are ignored while the group is closing.
        if (group == null || group.hasStartFlag) {
            return;
        }
        for (TimedEffect element = group.firstChild; element != null; element = element.next) {
            // A container's children are scanned, while any other element is checked on its own
            // and the inner loop ends after it. A timer of 3 marks a TextElement whose lineHeight
            // holds its command.
            TimedEffect child = element.timer == 4 ? ((ContainerElement) element).firstChild : element;
            for (; child != null; child = element.timer == 4 ? child.next : null) {
                if (child.timer == 3 && ((TextElement) child).lineHeight == command) {
                    this.activePayload = (TextElement) child;
                    // Mode 0 gives the 200 ms close, not an instant one.
                    removeEvent(group.slotId, 0);
                    return;
                }
            }
        }
    }
}
