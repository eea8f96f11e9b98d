package ir.tapsell.plus.model;

/**
 * Body of a waterfall request.
 */
public class WaterfallBody {
}
