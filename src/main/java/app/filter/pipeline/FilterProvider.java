/*
 * Combines filter creation and parameter loading into one provider type.
 */
package app.filter.pipeline;

import app.filter.api.FilterFactory;
import app.filter.api.ImageLoader;

public interface FilterProvider extends FilterFactory,ImageLoader {}
