/*
 * Each apply call builds its own EGL display, ES 2.0 context and pbuffer the size of the source.
 * It then draws one full-viewport quad through the fixed vertex shader and the given fragment
 * shader, reads the pixels into a new bitmap and tears everything down, so no GL state survives
 * between calls. Subclasses add their lookup drawables with addTexture before calling apply, and
 * the list is read again on every call.
 */
package com.tordetix.insta.squar.photo.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a bitmap offscreen through a fragment shader. The photo is bound as inputImageTexture
 * and each texture added with addTexture, in the order added, as inputImageTexture2, 3, ...
 */
public class ShaderFilter
{
  private static final String VERTEX_SHADER =
      "attribute vec4 position;\n"
      + "attribute vec2 inputTextureCoordinate;\n"
      + "varying vec2 textureCoordinate;\n"
      + "void main()\n"
      + "{\n"
      + "    gl_Position = position;\n"
      + "    textureCoordinate = inputTextureCoordinate;\n"
      + "}\n";
  // A quad over the whole viewport; texture row 0 (the bitmap's top row) lands on framebuffer
  // row 0, which glReadPixels returns first, so the result keeps the photo's orientation.
  private static final float[] POSITIONS = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
  private static final float[] TEXTURE_COORDINATES = { 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f };

  private final Context context;
  private final String fragmentShader;
  /**
   * Drawable ids in the order they were added; entry i is decoded on every apply and bound to
   * texture unit i + 1.
   */
  private final List<Integer> textures = new ArrayList<Integer>();

  public ShaderFilter(Context context, String fragmentShader)
  {
    this.context = context;
    this.fragmentShader = fragmentShader;
  }

  protected final void addTexture(int drawableId)
  {
    textures.add(drawableId);
  }

  /**
   * Returns a new bitmap of the source's size, the source as the shader renders it.
   */
  public final Bitmap apply(Bitmap source)
  {
    int width = source.getWidth();
    int height = source.getHeight();

    EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    int[] version = new int[2];
    EGL14.eglInitialize(display, version, 0, version, 1);
    int[] configAttributes = { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_NONE };
    EGLConfig[] configs = new EGLConfig[1];
    // Asks for at most one config with 8 bits per channel, ES 2 rendering and pbuffer support, and
    // uses the first match.
    EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, new int[1], 0);
    EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
        new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
    EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
        new int[] { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE }, 0);
    // Makes the context current on the calling thread; every GLES20 call below goes to it, so this
    // must come before the first of them.
    EGL14.eglMakeCurrent(display, surface, surface, eglContext);

    int program = GLES20.glCreateProgram();
    int vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
    int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
    GLES20.glAttachShader(program, vertex);
    GLES20.glAttachShader(program, fragment);
    GLES20.glLinkProgram(program);
    GLES20.glUseProgram(program);
    // The viewport matches the pbuffer, so the quad covers every pixel of a width-by-height
    // result.
    GLES20.glViewport(0, 0, width, height);

    // One id for the photo plus one per added texture: with two textures added, ids 0 to 2 go to
    // units 0 to 2 and to the samplers inputImageTexture, inputImageTexture2 and
    // inputImageTexture3.
    int[] textureIds = new int[textures.size() + 1];
    GLES20.glGenTextures(textureIds.length, textureIds, 0);
    bindTexture(program, "inputImageTexture", 0, textureIds[0], source);
    for (int i = 0; i < textures.size(); i++)
    {
      Bitmap lookup = BitmapFactory.decodeResource(context.getResources(), textures.get(i));
      bindTexture(program, "inputImageTexture" + (i + 2), i + 1, textureIds[i + 1], lookup);
      // glTexImage2D has already copied the pixels into GL, so the decoded bitmap can be freed
      // straight away.
      lookup.recycle();
    }

    setAttribute(program, "position", POSITIONS);
    setAttribute(program, "inputTextureCoordinate", TEXTURE_COORDINATES);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

    // GL_RGBA unsigned bytes take four bytes per pixel, the same byte layout as an ARGB_8888
    // bitmap, so copyPixelsFromBuffer can take the buffer as it is once it has been rewound.
    ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    pixels.rewind();
    result.copyPixelsFromBuffer(pixels);

    // GL objects are deleted while the context is still current; only after that is the context
    // released and the surface, context and display destroyed.
    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    GLES20.glDeleteShader(vertex);
    GLES20.glDeleteShader(fragment);
    GLES20.glDeleteProgram(program);
    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    EGL14.eglDestroySurface(display, surface);
    EGL14.eglDestroyContext(display, eglContext);
    EGL14.eglTerminate(display);
    return result;
  }

  private static int compileShader(int type, String code)
  {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, code);
    GLES20.glCompileShader(shader);
    return shader;
  }

  /** Uploads the bitmap's RGBA pixels to texture unit `unit` and points the sampler at it. */
  private static void bindTexture(int program, String sampler, int unit, int textureId, Bitmap bitmap)
  {
    // The buffer is sized by the bitmap's own byte count and uploaded as GL_RGBA unsigned bytes,
    // which matches a four-byte-per-pixel ARGB_8888 bitmap.
    ByteBuffer rgba = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
    bitmap.copyPixelsToBuffer(rgba);
    rgba.rewind();
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // Linear filtering without mipmaps, together with edge clamping, keeps a texture of any size
    // complete under ES 2.0.
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap.getWidth(),
        bitmap.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
  }

  private static void setAttribute(int program, String name, float[] values)
  {
    // Four bytes per float, read two floats per vertex and tightly packed (stride 0), as
    // glVertexAttribPointer is told below.
    FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();
    buffer.put(values).position(0);
    int location = GLES20.glGetAttribLocation(program, name);
    GLES20.glEnableVertexAttribArray(location);
    GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
  }
}
