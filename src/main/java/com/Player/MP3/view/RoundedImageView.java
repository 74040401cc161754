/*
 * Keeps its own copy of every rounding setting and re-pushes all of them through updateDrawable
 * whenever a setting changes or a new image or background arrives. Images given as a bitmap,
 * drawable, resource or URI are wrapped with RoundedDrawable before ImageView receives them, so
 * the view only ever draws an already rounded drawable. For every scale type except MATRIX, the
 * drawable does the scaling and the view itself is told FIT_XY. Measuring always produces a square
 * whose side depends on the orientation and the screen width.
 */
package com.Player.MP3.view;

import com.mp3.music.player1.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.Player.MP3.util.DensityUtil;

/**
 * ImageView that wraps its image (and, when mutateBackground is true, its background) in RoundedDrawable
 * and pushes corner radii, border, oval, tile modes and scale type into every wrapped drawable,
 * including each layer of a LayerDrawable.
 */
public class RoundedImageView extends ImageView
{

	/**
	 * Tile mode for both axes until the tile mode attributes or setters change it.
	 */
	public static final Shader.TileMode defaultTileMode = Shader.TileMode.CLAMP;
    /**
     * Lazily built table from ScaleType ordinal to the case numbers that setScaleType switches on;
     * buildScaleTypeMap fills it on first use.
     */
    private static int[] scaleTypeMap;
    /**
     * Indexed directly by the android:scaleType attribute value, so the order must match that
     * attribute's enum values; for example, value 6 picks CENTER_CROP.
     */
    private static final ImageView.ScaleType scaleTypes[] = { ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE };
    /**
     * The background as currently handed to the view; when mutateBackground is true it is replaced
     * by its RoundedDrawable wrapper.
     */
    private Drawable backgroundDrawable;
    private ColorStateList borderColor;
    private float borderWidth;
    /**
     * Radii in pixels, in the order top-left, top-right, bottom-right, bottom-left; this order is
     * both how the attributes are read and how setCornerRadii receives them.
     */
    private final float cornerRadii[] = {
        0.0F, 0.0F, 0.0F, 0.0F
    };
    private ColorFilter colorFilter;
    /**
     * This flag and hasColorFilter both become true only in setColorFilter, and applyColorFilter
     * needs them before it touches the image.
     */
    private boolean colorFilterSet;
    private boolean hasColorFilter;
    /**
     * The wrapped image that every setting is applied to; it stays null until an image is set.
     */
    private Drawable imageDrawable;
    /**
     * Id of the current image resource. It is 0 when the image came from a bitmap, drawable or
     * URI, or when loading failed; setImageResource compares against it to skip reloading the same
     * id.
     */
    private int imageResId;
    private boolean oval;
    /**
     * When false, the background is kept exactly as given and no rounding setting reaches it.
     */
    private boolean mutateBackground;
    /**
     * The scale type reported by getScaleType and applied to the drawables; ImageView itself may
     * hold FIT_XY instead.
     */
    private ImageView.ScaleType scaleType;
    private Shader.TileMode tileModeX;
    private Shader.TileMode tileModeY;

    /**
     * No attributes are read here, so the view starts with square corners, no border and
     * FIT_CENTER.
     */
    public RoundedImageView(Context context)
    {
        super(context);
        borderWidth = 0.0F;
        colorFilter = null;
        colorFilterSet = false;
        hasColorFilter = false;
        oval = false;
        mutateBackground = false;
        borderColor = ColorStateList.valueOf(Color.BLACK);
        scaleType = ImageView.ScaleType.FIT_CENTER;
        tileModeX = defaultTileMode;
        tileModeY = defaultTileMode;
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        borderWidth = 0.0F;
        colorFilter = null;
        colorFilterSet = false;
        hasColorFilter = false;
        oval = false;
        mutateBackground = false;
        borderColor = ColorStateList.valueOf(Color.BLACK);
        scaleType = ImageView.ScaleType.FIT_CENTER;
        tileModeX = defaultTileMode;
        tileModeY = defaultTileMode;
        // Attributes are read by index, so each index must follow the order of
        // R.styleable.RoundedImageView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        // -1 means the attribute is absent, which falls back to FIT_CENTER.
        int scaleTypeIndex = typedArray.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if(scaleTypeIndex >= 0)
            setScaleType(scaleTypes[scaleTypeIndex]);
        else
            setScaleType(ImageView.ScaleType.FIT_CENTER);
        boolean anyCornerGiven = false;
        // getDimensionPixelSize returns the -1 default when an attribute is unset, so a negative
        // value marks a missing radius.
        float cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, -1);
        cornerRadii[0] = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_left, -1);
        cornerRadii[1] = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_top_right, -1);
        cornerRadii[2] = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_right, -1);
        cornerRadii[3] = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius_bottom_left, -1);
        // Unset corners become 0, and anyCornerGiven records whether at least one corner was given. For
        // example, a common radius of 8 px with only attribute 3 set to 12 px gives {0, 12, 0, 0};
        // the 8 px is then ignored.
        for(int i = 0; i < cornerRadii.length; i++)
        {
            if(cornerRadii[i] < 0.0F)
                cornerRadii[i] = 0.0F;
            else
                anyCornerGiven = true;
        }

        // no single corner given: use the common radius for all corners
        if(!anyCornerGiven)
        {
            // A missing common radius (-1) gives square corners.
            if(cornerRadius < 0.0F)
                cornerRadius = 0.0F;
            for(int i = 0; i < cornerRadii.length; i++)
            {
                cornerRadii[i] = cornerRadius;
            }

        }
        // A missing width (-1) becomes 0, which means no border.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, -1);
        if(borderWidth < 0.0F)
            borderWidth = 0.0F;
        // Falls back to black when no colour is given, the same default as the constructor.
        borderColor = typedArray.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
        if(borderColor == null)
            borderColor = ColorStateList.valueOf(Color.BLACK);
        mutateBackground = typedArray.getBoolean(R.styleable.RoundedImageView_riv_mutate_background, false);
        oval = typedArray.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        // -2 marks an absent attribute. The shared tile mode is applied first so that
        // riv_tile_mode_x and riv_tile_mode_y can override it per axis; for example, tile mode 1
        // with tile_mode_y 2 gives REPEAT in x and MIRROR in y.
        int tileModeIndex = typedArray.getInt(R.styleable.RoundedImageView_riv_tile_mode, -2);
        if(tileModeIndex != -2)
        {
            setTileModeX(toTileMode(tileModeIndex));
            setTileModeY(toTileMode(tileModeIndex));
        }
        int tileModeXIndex = typedArray.getInt(R.styleable.RoundedImageView_riv_tile_mode_x, -2);
        if(tileModeXIndex != -2)
            setTileModeX(toTileMode(tileModeXIndex));
        int tileModeYIndex = typedArray.getInt(R.styleable.RoundedImageView_riv_tile_mode_y, -2);
        if(tileModeYIndex != -2)
            setTileModeY(toTileMode(tileModeYIndex));
        // Reapplies every attribute to the drawables once all of them are read; the earlier
        // setScaleType call ran before the radii and border were known. The layout's background
        // was set before mutateBackground was read, so the wrapped one is handed to the view here.
        updateImageDrawable();
        refreshDrawable(true);
        super.setBackgroundDrawable(backgroundDrawable);
        // The array goes back to the pool, so no attribute may be read after this.
        typedArray.recycle();
    }

    /**
     * Maps the attribute values 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value yields
     * null.
     */
    private static Shader.TileMode toTileMode(int i)
    {
        Shader.TileMode tilemode = null;
        switch (i)
        {
        case 0:
        	tilemode = Shader.TileMode.CLAMP;
            break;
        case 1:
            tilemode = Shader.TileMode.REPEAT;
            break;
        case 2:
            tilemode = Shader.TileMode.MIRROR;
            break;
        }
        return tilemode;
    }

    /**
     * Loads imageResId through Resources and wraps the result in RoundedDrawable; returns null
     * when getResources() is null. A failed lookup is logged and resets imageResId to 0, so a
     * later setImageResource with the same id tries again instead of being skipped.
     */
    private Drawable loadDrawableFromResource()
    {
        Drawable drawable = null;
        Resources resources = getResources();
        if(resources != null)
        {
            if(imageResId != 0)
                try
                {
                    drawable = resources.getDrawable(imageResId);
                }
                catch(Exception e)
                {
                    Log.w("RoundedImageView", "Unable to find resource: " + imageResId, e);
                    imageResId = 0;
                }
            drawable = RoundedDrawable.fromDrawable(drawable);
        }
        return drawable;
    }

    /**
     * Acts only on a real change. It then reapplies every setting to the image and, when mutating,
     * to the background, and redraws.
     */
    private void setTileModeX(Shader.TileMode tilemode)
    {
        if(tileModeX != tilemode)
        {
            tileModeX = tilemode;
            updateImageDrawable();
            refreshDrawable(false);
            invalidate();
        }
    }

    /**
     * Pushes every current setting into a RoundedDrawable, or recurses into each layer of a
     * LayerDrawable so nested layers get them too. A null drawable or any other drawable type is
     * left as it is.
     */
    private void updateDrawable(Drawable drawable)
    {
        if(drawable != null)
        {
            if(drawable instanceof RoundedDrawable)
            {
                ((RoundedDrawable)drawable).setScaleType(scaleType).setBorderWidth(borderWidth).setBorderColor(borderColor).setOval(oval).setTileModeX(tileModeX).setTileModeY(tileModeY);
                if(cornerRadii != null)
                    ((RoundedDrawable)drawable).setCornerRadii(cornerRadii[0], cornerRadii[1], cornerRadii[2], cornerRadii[3]);
                // This filters imageDrawable, whichever drawable is being updated in this call.
                applyColorFilter();
            } else
            if(drawable instanceof LayerDrawable)
            {
                LayerDrawable layerdrawable = (LayerDrawable)drawable;
                int i = layerdrawable.getNumberOfLayers();
                for(int j = 0; j < i; j++)
                    updateDrawable(layerdrawable.getDrawable(j));

            }
        }
    }

    /**
     * Redraws on each drawable state change, such as pressed or focused.
     */
    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * The background is touched only when mutateBackground is true. Pass true only when backgroundDrawable
     * has just been replaced and needs wrapping; false just reapplies the current settings.
     */
    private void refreshDrawable(boolean flag)
    {
        if(mutateBackground)
        {
            if(flag)
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            updateDrawable(backgroundDrawable);
        }
    }

    private void updateImageDrawable()
    {
        updateDrawable(imageDrawable);
    }

    @Override
    public android.widget.ImageView.ScaleType getScaleType()
    {
        return scaleType;
    }

    /**
     * The height spec is ignored and both sides use one spec, so the result is always a square. In
     * landscape the side is the smaller of the two given sizes, for example 700 for 1200 by 700.
     * Otherwise it is 0.8888889 of the screen width, for example 960 px on a 1080 px wide screen.
     */
    @Override
    protected void onMeasure(int i, int j)
    {
    	int k = 0;
        // This measured size is overwritten by the super.onMeasure call at the end.
        setMeasuredDimension(getDefaultSize(k, i), getDefaultSize(k, j));
        
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	i = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(i), MeasureSpec.getSize(j)), MeasureSpec.EXACTLY);
        	
        }else{
        	
        	i =  MeasureSpec.makeMeasureSpec((int)(DensityUtil.getScreenWidth(this.getContext()) * 0.8888889f),MeasureSpec.EXACTLY);
        }
    

        super.onMeasure(i, i);//保证是正方形
    }


    /**
     * Sends this call through setBackgroundDrawable so both entry points wrap the background the
     * same way.
     */
    @Override
     @SuppressWarnings("deprecation")
	public void setBackground(Drawable drawable)
    {
        setBackgroundDrawable(drawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable)
    {
        // The raw drawable is stored first so that refreshDrawable(true) can wrap it before the
        // view receives it.
        backgroundDrawable = drawable;
        refreshDrawable(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter)
    {
        // Passing the same filter instance again does nothing. A different one, including null, is
        // stored, flagged and applied to the image at once.
        if(colorFilter != colorfilter)
        {
            colorFilter = colorfilter;
            colorFilterSet = true;
            hasColorFilter = true;
            applyColorFilter();
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // Clearing the id lets a later setImageResource with the previous id load it again.
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromBitmap(bitmap);
        updateImageDrawable();
        // The base class is called directly so that the already wrapped drawable is not wrapped or
        // configured a second time.
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromDrawable(drawable);
        updateImageDrawable();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(int i)
    {
        // Repeating the current id is a no-op, so the resource is not loaded again.
        if(imageResId != i)
        {
            imageResId = i;
            imageDrawable = loadDrawableFromResource();
            updateImageDrawable();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri)
    {
        // ImageView loads the URI itself. Its drawable is then re-wrapped through
        // setImageDrawable, which also clears imageResId.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaletype)
    {
        // The assert is checked only when assertions are enabled. Otherwise a null argument fails
        // with a NullPointerException at ordinal() below, unless scaleType is also null.
        assert scaletype != null;
        if(scaleType != scaletype)
        {
            scaleType = scaletype;
            // every type except MATRIX is scaled by the drawable, so the view just stretches it
            switch(buildScaleTypeMap()[scaletype.ordinal()])
            {
            // Cases 1 to 7 cover every type except MATRIX, which maps to 8 and reaches the default
            // branch.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                super.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaletype);
                break;
            }
            updateImageDrawable();
            refreshDrawable(false);
            invalidate();
        }
    }

    private void setTileModeY(Shader.TileMode tilemode)
    {
        if(tileModeY != tilemode)
        {
            tileModeY = tilemode;
            updateImageDrawable();
            refreshDrawable(false);
            invalidate();
        }
    }

    /**
     * mutate() gives the image its own state so the filter does not spread to other drawables that
     * share it. Nothing happens when there is no image or before setColorFilter has run.
     */
    private void applyColorFilter()
    {
        if(imageDrawable != null && hasColorFilter)
        {
            imageDrawable = imageDrawable.mutate();
            if(colorFilterSet)
                imageDrawable.setColorFilter(colorFilter);
        }
    }

    /**
     * Builds the table only once and caches it in scaleTypeMap. CENTER through MATRIX get 1 to 8,
     * in the order listed below.
     */
    private static int[] buildScaleTypeMap()
    {
        if(scaleTypeMap != null)
        {
            return scaleTypeMap;
        } else
        {
            int ai[] = new int[ImageView.ScaleType.values().length];
            ai[ImageView.ScaleType.CENTER.ordinal()] = 1;
            
            ai[ImageView.ScaleType.CENTER_CROP.ordinal()] = 2;
            
            ai[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 3;
            
            ai[ImageView.ScaleType.FIT_CENTER.ordinal()] = 4;
            
            ai[ImageView.ScaleType.FIT_END.ordinal()] = 5;
            
            ai[ImageView.ScaleType.FIT_START.ordinal()] = 6;
            
            ai[ImageView.ScaleType.FIT_XY.ordinal()] = 7;
            
            ai[ImageView.ScaleType.MATRIX.ordinal()] = 8;
            
            scaleTypeMap = ai;
            return scaleTypeMap;
        }
    }
}
