package ca.syberia.gwt.client.universalConfig;

import ca.syberia.gwt.client.exception.InvalidPermissionException;
import ca.syberia.gwt.client.model.LabelValue;
import ca.syberia.gwt.client.model.UniversalConfigItem;
import ca.syberia.gwt.client.rpc.UniversalConfigServiceAsync;
import ca.syberia.gwt.client.search.tree.SearchTreeListener;
import ca.syberia.gwt.client.search.tree.SearchTreeModel;
import ca.syberia.gwt.client.search.tree.SearchTreeNode;
import ca.syberia.gwt.client.search.tree.SearchTreeTextBox;
import ca.syberia.gwt.client.search.tree.SearchableTree;
import ca.syberia.gwt.client.tree.FastTreeItem;
import ca.syberia.gwt.client.ui.widgets.BlockingPanel;
import ca.syberia.gwt.client.universalConfig.beans.ConfigSearchTreeData;
import ca.syberia.gwt.client.util.rpc.UniversalConfigServiceUtil;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.HorizontalSplitPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimpleCheckBox;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.Button;
import net.mygwt.ui.client.widget.Dialog;
import net.mygwt.ui.client.widget.WidgetContainer;

/**
 * <p>
 * The <code>UniversalConfigDialog</code> class presents a dialog for
 * configuring a device or library. It is based on a searchable tree
 * that presents the configuration information in a nice, hierarchical,
 * searchable form.
 * </p>
 */
public class UniversalConfigDialog extends Dialog implements SearchTreeListener {

    /**
	 * Marker strings for messages to appear in bold.
	 */
	private static final String[] KNOWN_TITLE_STRINGS = new String[] {"INFO", "WARNING", "ERROR"};
    private static final String LOAD_CONFIGURATION = "load configuration";
    private static final String ERROR = "Error";
	
	private static final String ELLIPSIS = "...";
	private static final String SPACE = " ";
	static final String UNDERSCORE = "_";
	
	private static final String STYLE_NMX_UNIVERSAL_CONFIG = "nmx_UniversalConfig";

	private static final String STYLE_SEARCH_TREE_TEXT = "search_tree_text";
	private static final String STYLE_TREE_CONTAINER = "tree_container";

	private static final String STYLE_PAGE_CONTAINER = "page_container";
	private static final String STYLE_PAGE_ITEM = "page_item";
	private static final String STYLE_PAGE_ITEM_LABEL = "page_item_label";
	private static final String STYLE_PAGE_EMPTY = "page_empty";
	private static final String STYLE_PAGE_FOOTER = "page_footer";
	private static final String STYLE_PAGE_ITEMS = "page_items";
	private static final String STYLE_PAGE_TITLE = "page_title";

	private static final String STYLE_ICON_WARNING = "nmx-warning-icon";
	private static final String STYLE_ICON_WAITING = "nmx-waitDialog-icon";
	private static final String STYLE_ICON_OK = "nmx-ok-icon";
	
	private static final String STYLE_VALIDATION_FAILURE = "validation_failure";
	private static final String STYLE_HAS_CHANGES = "has_changes";
	
	/**
	 * Upper limit on the combined length of the status label and the inline details text.
	 */
	private static final int MAX_TOTAL_STATUS_LENGTH = 52;
	/**
	 * Labels longer than this are shortened in the status line, and the full text goes to the
	 * details.
	 */
	protected static final int MAX_MESSAGE_STATUS_LENGTH = 30;

    private final SearchableTree m_tree;
    /**
     * Stays at Long.MIN_VALUE until the first tree load succeeds.
     */
    private long m_rdfCacheTimeMark = Long.MIN_VALUE;
    private final UniversalConfigServiceAsync m_service;
	private Button m_clearSearchBoxButton;
	private String m_currentPage;
	private DeckPanel m_pageDeck;
	private final Map<String, Integer> m_pageIndices = new HashMap<String, Integer>();
	boolean m_updateOnNextPageChange;
	private BlockingPanel m_blocking;
	private HorizontalPanel m_searchPanel;
	private ScrollPanel m_treePanel;
	private Label m_loadingLabel;
	private final String m_instrumentId;
	final Collection<OnChangeTreeModifier<?>> m_onChangeModifiers = new ArrayList<OnChangeTreeModifier<?>>();
	
	/**
	 * Create a new <code>UniversalConfigDialog</code>.
	 */
	public UniversalConfigDialog() {
	    this(null);
	}
	
	/**
	 * Create a new <code>UniversalConfigDialog</code>.
	 * @param instrumentId 
	 *            instrument whose configuration tree is loaded, may be <code>null</code>
	 */
	public UniversalConfigDialog(String instrumentId) {
		super(STYLE_HEADER | STYLE_CLOSE | STYLE_MODAL);
        
		// button ids double as the commands sent to the service
		createButton(UniversalConfigItem.TYPE_APPLY, "Apply");
		createButton(UniversalConfigItem.TYPE_COMMIT, "Commit");
		createButton(UniversalConfigItem.TYPE_RESET, "Reset");
		createButton(CANCEL, "Close");

        setStatus(SPACE, null);
		setText("Configuration");
		setBlinkModal(true);
		setSize(710, 600);

		setStyleName(STYLE_NMX_UNIVERSAL_CONFIG);
		
        m_tree = new SearchableTree();
        m_tree.setListener(this);
        m_service = UniversalConfigServiceUtil.getInstance();
        m_instrumentId = instrumentId;
	}
	
	/**
	 * Load the tree from the server with the default item selected.
	 */
	final void loadTree() {
	    loadTree(null);
	}
	
	/**
	 * Load the tree from the server with default item named.
	 * @param uriToSelect if non-<code>null</code>, item in tree to be automatically selected
	 */
    final void loadTree(final String uriToSelect) {
        final AsyncCallback<ConfigSearchTreeData> treeModelCallback = new AsyncCallback<ConfigSearchTreeData>() {

            @Override
            public void onSuccess(final ConfigSearchTreeData treeData) {
                showLoadingMessage(false);
                enableAll();
                // Built pages and their modifiers belong to the previous tree, so they are dropped
                // before the new model is installed.
                clearPages();
                getTree().setData(new SearchTreeModel(treeData.getBeans()));
                setRdfCacheTimeMark(treeData.getRdfLastChangeTimeMark());
                getTree().update();
                if (uriToSelect == null) {
                    // Without a URI to select, the first item is selected.
                    getTree().setSelectedIndex(0);
                } else {
                    getTree().setSelectedByValue(uriToSelect);
                }
                
                updateCommitButton(treeData.isUncommitted());
                }

            public void onFailure(final Throwable caught) {
                showLoadingMessage(false);
                enableAll();
                handleFailure(caught, LOAD_CONFIGURATION);
            }

        };
        showLoadingMessage(true);
        disableAll();
        // The instrument id may be null.
        getService().getTree(m_instrumentId, treeModelCallback);
	}

	/**
	 * Show or hide the loading message (and buttons and tree.
	 * @param showLoading if <code>true</code>, shows "loading"; otherwise shows tools
	 */
	void showLoadingMessage(boolean showLoading) {
        m_loadingLabel.setVisible(showLoading);
        m_treePanel.setVisible(!showLoading);
        m_searchPanel.setVisible(!showLoading);
	}
	
	protected SearchableTree getTree() {
		return m_tree;
	}

	/**
	 * Create main page contents.
	 * @param container
	 *          host container
	 */
	protected void createContent(final WidgetContainer container) {
		final HorizontalSplitPanel panel = new HorizontalSplitPanel();
		panel.addStyleName(STYLE_TREE_CONTAINER);
		panel.setSplitPosition("35%");
		
		final VerticalPanel vPanel = new VerticalPanel();
		m_loadingLabel = new Label("Please wait, loading...");
		m_loadingLabel.addStyleName(STYLE_PAGE_EMPTY);
		vPanel.add(m_loadingLabel);
		
		m_searchPanel = new HorizontalPanel();
		m_searchPanel.addStyleName(STYLE_SEARCH_TREE_TEXT);
		final SearchTreeTextBox textBox = new SearchTreeTextBox(m_tree);
		m_clearSearchBoxButton = new Button("Clear", new SelectionListener() {

			public void widgetSelected(final BaseEvent be) {
				textBox.clear();
			}
			
		});
		m_searchPanel.add(textBox);
		m_searchPanel.add(m_clearSearchBoxButton);
		m_searchPanel.setVisible(false);
		vPanel.add(m_searchPanel);
		
		m_treePanel = new ScrollPanel();
		m_treePanel.add(m_tree);
		m_treePanel.addStyleName(STYLE_TREE_CONTAINER);
		m_treePanel.setVisible(false);
		vPanel.add(m_treePanel);
		
		panel.setLeftWidget(vPanel);
		m_pageDeck = new DeckPanel();
		m_pageDeck.addStyleName(STYLE_PAGE_CONTAINER);
		panel.setRightWidget(m_pageDeck);
		container.add(panel);
		// Runs last, because loading hides and disables the loading label, panels and clear button
		// created above.
		loadTree();
	}

	/**
	 * Get the configuration service implementation.
	 * @return configuration service
	 */
	protected final UniversalConfigServiceAsync getService() {
		return m_service;
	}

	/**
	 * Get the name of the currently visible page.
	 * @return page name (not displayable), or <code>null</code> if no pages visible
	 */
	protected String getCurrentPage() {
		return m_currentPage;
	}
	
	/**
	 * Set the currently shown page.
	 * @param page page name
	 */
	protected void setCurrentPage(String page) {
		m_currentPage = page;
	}
	
	/**
	 * Build the appropriate widget for an item.
	 * @param node 
	 *            designated tree node used to highlight the row, where appropriate
	 * @param label
	 * 			  label for the row, used to highlight changes to the value, where appropriate
	 * @param item
	 *            current item being built
	 * @param row
	 *            current row being processed, used to highlight rows in the tree
	 * @return built widget
	 */
	private Widget buildWidget(final SearchTreeNode node, Label label, final UniversalConfigItem item, final int row) {
		// Returns null for an unknown type, after alerting the user.
		Widget widget = null;
		
		switch (item.getType()) {
		case UniversalConfigItem.TYPE_UNKNOWN: // read-only text
			TextBox unmodifiableTextBox = new TextBox();
			unmodifiableTextBox.setName(item.getUri());
			unmodifiableTextBox.setText(item.getValue());
			unmodifiableTextBox.setReadOnly(true);
			widget = unmodifiableTextBox;
			break;
		case UniversalConfigItem.TYPE_TEXTBOX: // editable text
			TextBox textBox = createTextBox(node, item, row);
			textBox.addKeyUpHandler(createTextBoxModifier(
					node, label, row, textBox));
			widget = textBox;

			break;
		case UniversalConfigItem.TYPE_CHECKBOX: // boolean
			final SimpleCheckBox checkBox = new SimpleCheckBox();
			checkBox.setName(item.getUri());
			// Checked when the value contains the text "true", compared case-sensitively.
			checkBox.setChecked(item.getValue().contains(Boolean.TRUE.toString()));
			checkBox.addClickHandler(new ClickHandler() {

				public void onClick(ClickEvent event) {
					// This handler sends the value. The modifier added next only updates the
					// highlighting.
					sendChange(checkBox.getName(), checkBox.isChecked() ? Boolean.TRUE.toString()
							: Boolean.FALSE.toString());
				}

			});
			checkBox
					.addClickHandler(createCheckBoxModifier(node, label, row, checkBox));
			widget = checkBox;
			
			break;
		case UniversalConfigItem.TYPE_LISTBOX: // list of choices
			final ListBox listBox = new ListBox();
			listBox.setName(item.getUri());
			int index = 0;
			for (LabelValue labelValue : item.getValues()) {
				listBox.addItem(labelValue.getLabel(), labelValue.getValue());
				// The current value is matched against the labels, but the option values are what
				// get sent. If no label matches, the selection is left as the list box sets it.
				if (item.getValue().equals(labelValue.getLabel())) {
					listBox.setSelectedIndex(index);
				}
				index++;
			}
			listBox.addChangeHandler(new ChangeHandler() {

				public void onChange(ChangeEvent event) {
					sendChange(listBox.getName(), listBox.getValue(listBox.getSelectedIndex()));
				}

			});
			listBox
					.addChangeHandler(createListBoxModifier(node, label, row, listBox));
			
			widget = listBox;
			
			break;
		case UniversalConfigItem.TYPE_DATEBOX: // date
			final DateBox dateBox = new DateBox();
			dateBox.addValueChangeHandler(new ValueChangeHandler<Date>() {

                public void onValueChange(ValueChangeEvent<Date> event) {
                    // an empty or unreadable date is no value to send
                    if (dateBox.getValue() != null)
                        sendChange(item.getUri(), Long.toString(dateBox.getValue().getTime()));
                }
                
			});
            dateBox
                    .addValueChangeHandler(createDateBoxModifier(node,
                            label, row, dateBox));

			Date date;		
			try {
				// The value is expected to be milliseconds since the epoch. Unparsable text falls
				// back to the epoch itself.
				date = new Date(Long.parseLong(item.getValue()));
			} catch (final NumberFormatException e) {
				date = new Date(0);
			}
					
			dateBox.setValue(date);
			
			widget = dateBox;
			break;

		case UniversalConfigItem.TYPE_TEMPLATE_ADD: // command buttons
		case UniversalConfigItem.TYPE_TEMPLATE_COPY:
		case UniversalConfigItem.TYPE_TEMPLATE_DELETE:
			widget = new Button(item.getLabel(), new SelectionListener() {

				@Override
				public void widgetSelected(BaseEvent be) {
					// The item's type is the command and its URI the argument. The label is
					// escaped for the status text.
					sendCommand(item.getType(), item.getUri(), escapeHtml(item.getLabel()));
				}
				
			});
			break;
			
		case UniversalConfigItem.TYPE_COMMENT: // comment
            widget = new Label(item.getValue());
            break;
		default:
			Window.alert("Oh dear, that wasn't supposed to happen. Unknown item type " + item.getType());
		}

		return widget;
	}

	/**
	 * Create a modifier that does all the highlighting of a text box when changed.
	 * @param node
	 * 			designated tree node used to highlight the row, where appropriate
	 * @param label
	 * 			label for the row, used to highlight changes to the value, where appropriate
	 * @param row
	 * 			current row being processed, used to highlight rows in the tree
	 * @param textBox
	 * 			the <code>TextBox</code> itself
	 * @return highlighting handler
	 */
	private TextBoxOnChangeTreeModifier createTextBoxModifier(final SearchTreeNode node, Label label, final int row,
			final TextBox textBox) {
		final TextBoxOnChangeTreeModifier modifier = new TextBoxOnChangeTreeModifier(
				node, row, label, textBox, textBox.getValue());
		m_onChangeModifiers.add(modifier);
		return modifier;
	}
	
	
	/**
	 * Create a modifier that does all the highlighting of a date box when changed.
	 * @param node
	 *            designated tree node used to highlight the row, where appropriate
	 * @param label
	 *            label for the row, used to highlight changes to the value, where appropriate
	 * @param row
	 *            current row being processed, used to highlight rows in the tree
	 * @param dateBox
	 *            the <code>DateBox</code> itself
	 * @return highlighting handler
	 */
	private DateBoxOnChangeTreeModifier createDateBoxModifier(final SearchTreeNode node, final Label label, final int row,
	        final DateBox dateBox) {
	    final DateBoxOnChangeTreeModifier modifier = new DateBoxOnChangeTreeModifier(
	            node, row, label, dateBox, dateBox.getValue());
	    m_onChangeModifiers.add(modifier);
	    return modifier;
	}
    
    /**
     * Create a modifier that does all the highlighting of a check box when changed.
     * @param node
     *            designated tree node used to highlight the row, where appropriate
     * @param label
     *            label for the row, used to highlight changes to the value, where appropriate
     * @param row
     *            current row being processed, used to highlight rows in the tree
     * @param checkBox
     *            the <code>SimpleCheckBox</code> itself
     * @return highlighting handler
     */
	private CheckBoxOnChangeTreeModifier createCheckBoxModifier(final SearchTreeNode node, Label label, final int row,
			final SimpleCheckBox checkBox) {
		final CheckBoxOnChangeTreeModifier modifier = new CheckBoxOnChangeTreeModifier(
				node, row, label, checkBox, checkBox.isChecked());
		m_onChangeModifiers.add(modifier);
		return modifier;
	}

	/**
	 * Create a modifier that does all the highlighting of a list box when changed.
	 * @param node
	 * 			designated tree node used to highlight the row, where appropriate
	 * @param label
	 * 			label for the row, used to highlight changes to the value, where appropriate
	 * @param row
	 * 			current row being processed, used to highlight rows in the tree
	 * @param listBox
	 * 			the <code>ListBox</code> itself
	 * @return highlighting handler
	 */
	private ListBoxOnChangeTreeModifier createListBoxModifier(final SearchTreeNode node, Label label, final int row,
			final ListBox listBox) {
		final ListBoxOnChangeTreeModifier modifier = new ListBoxOnChangeTreeModifier(
				node, row, label, listBox, listBox.getValue(listBox.getSelectedIndex()));
		m_onChangeModifiers.add(modifier);
		return modifier;
	}
	
	/**
	 * Create a text box component for an item.
	 * @param node 
	 * 			designated tree node used to highlight the row, where appropriate
	 * @param item
	 *            current item being built
	 * @param row
	 *            current row being processed, used to highlight rows in the tree
	 * @return built
	 */
	private TextBox createTextBox(final SearchTreeNode node, final UniversalConfigItem item, final int row) {
		final TextBox textBox = new TextBox();
		textBox.setName(item.getUri());
		textBox.setText(item.getValue());
		if (item.getMinValue() != null && item.getMaxValue() != null) {
			textBox.setTitle("Value must be between " + item.getMinValue() + " and " + item.getMaxValue());
		} else if (item.getMaxValue() != null) {
			textBox.setTitle("Value must be less than " + item.getMaxValue());
		} else if (item.getMinValue() != null) {
			textBox.setTitle("Value must be greater than " + item.getMinValue());
		}
		textBox.addKeyDownHandler(new KeyDownHandler() {

			Timer m_timer = null;
			
			public void onKeyDown(KeyDownEvent event) {
				final ValidationTreeBranchStyleModifier checker = new ValidationTreeBranchStyleModifier(node, row);
				final String preValue = textBox.getText();		
				// A key-down event fires before the key changes the text, so the new text is read
				// 10 ms later and compared with the text captured at key-down. Keys that leave the
				// text unchanged, such as arrows, do nothing.
				final Timer timer = new Timer() {
					public void run() {
						final String postValue = textBox.getText();
						if (!preValue.equals(postValue)) {
							// Any edit cancels a send still pending from earlier keystrokes. A
							// burst of typing is therefore sent once, 500 ms after the last valid
							// change, and an edit that makes the value invalid leaves nothing
							// pending.
							if (m_timer != null) {
								m_timer.cancel();
								m_timer = null;
							}
							if (isWithinMinMax(postValue, item.getMinValue(), item.getMaxValue())) {
								clearStatus();
								textBox.removeStyleName(STYLE_VALIDATION_FAILURE);
								node.modifyBranch(checker.getOnValidModifier());
								m_timer = new Timer() {

									public void run() {
									    String currentValue = textBox.getText();
									    // The range is checked again at send time, because the
									    // text may have changed during the 500 ms wait.
									    if (isWithinMinMax(currentValue, item.getMinValue(), item.getMaxValue())) {
                                            sendChange(textBox.getName(), currentValue);
                                        }
									}
									
								};
								m_timer.schedule(500);
							} else {
								// This branch is reached only when both bounds are present,
								// because isWithinMinMax accepts everything otherwise. The bounds
								// are escaped because the status text is built as HTML, with
								// "&le;" as the symbol.
								setStatus("Invalid: " + escapeHtml(item.getMinValue()) + " &le; value &le; " + escapeHtml(item.getMaxValue()), STYLE_ICON_WARNING);
								textBox.addStyleName(STYLE_VALIDATION_FAILURE);
								node.modifyBranch(checker.getOnInvalidModifier());
							}	
						}
					}		
				};
				timer.schedule(10);
			}			
		});
		return textBox;
	}
	
	/**
	 * Check that value is within the allowed range.
	 * @param valueString
	 *          value to be tested
	 * @param minValueString
	 *          minimum value
	 * @param maxValueString
	 *          maximum value
	 * @return <code>true</code> if value OK; <code>false</code> otherwise
	 */
	protected boolean isWithinMinMax(final String valueString, final String minValueString, final String maxValueString) {
		// If either bound is missing, any text passes, including non-numbers. Otherwise bounds are
		// inclusive and compared as floats. For example, with min "0" and max "10": "10" passes,
		// while "10.5", "" and "abc" fail.
		if (minValueString == null || maxValueString == null) {
			return true;
		}
		float value;
		try {
			value = Float.parseFloat(valueString);
		} catch (final NumberFormatException e) {
			return false;
		}
		float min = Float.parseFloat(minValueString);
		float max = Float.parseFloat(maxValueString);
		if (value >= min && value <= max) {
			return true;
		}
		return false;
	}

	/**
	 * Handle button pressed.
	 * @param be
	 *            selection event from which we can retrieve button
	 */
	@Override
    protected void onButtonPressed(final BaseEvent be) {
		final Button button = (Button)be.item;
		final int whichButton = button.getButtonId();
		
		if (whichButton == CANCEL) {
		    sendCommand(UniversalConfigItem.TYPE_CANCEL);
			close();
		} else {
			sendCommand(whichButton, getTree().getSelectedValue(), button.getText());
		} // never reached with the close button
	}
	
	/**
	 * Send changed information back to device.
	 * @param uri
	 * 			URI of the item that changed
	 * @param value
	 * 			value of the changed item
	 */
	protected void sendChange(final String uri, final String value) {
		clearStatus();
		final AsyncCallback<String> changeValueCallback = new AsyncCallback<String>() {

			// A non-null page name marks the tree stale. The reload happens on the next move to an
			// unbuilt page, not immediately.
			public void onSuccess(final String newPageName) {
			    if (newPageName != null) {
			        m_updateOnNextPageChange = true;
			    }
			}

			public void onFailure(final Throwable caught) {
			    handleFailure(caught, "verify changes");
			}

		};
		getService().changeValue(uri, value, changeValueCallback);
	}
	
	/**
	 * Send simple command to device.
	 * @param command command, sent to configuration service
	 */
	protected void sendCommand(final int command) {
		sendCommand(command, getTree().getSelectedValue(), null);
	}
	
	/**
	 * Send simple command to device.
	 * @param command command, sent to configuration service
	 * @param value value to be sent as the argument
	 * @param label useful label, e.g. describing item that was clicked
	 */
	protected void sendCommand(final int command, String value, String label) {

		// Every command except cancel blocks the dialog until the reply arrives, and both the
		// success and failure paths re-enable it.
		if (shouldDisableForCommand(command)) {
			disableAll();
		}
		clearStatus();

		final String status = "Please wait" + ((label == null) ? "" : (" for " + label)) + "...";
		setStatus(status, STYLE_ICON_WAITING);

		final AsyncCallback<UniversalConfigItem> doCommandCallback = new AsyncCallback<UniversalConfigItem>() {

			public void onSuccess(final UniversalConfigItem item) {
				enableAll();
				
				if (item.getLabel() != null) {
				    showStatus(item.getType() == UniversalConfigItem.TYPE_OK ? STYLE_ICON_OK : STYLE_ICON_WARNING, escapeHtml(item.getLabel()), escapeHtml(item.getValue()));
				}
                
                // Reset and template deletion reload the tree with the default selection. Add and
                // copy reload it selecting the item the server returned, falling back to the
                // current selection.
                switch (command) {
                case UniversalConfigItem.TYPE_RESET:
                case UniversalConfigItem.TYPE_TEMPLATE_DELETE:
                	loadTree();
                    break;
                case UniversalConfigItem.TYPE_APPLY:
                	// only applied values become the values that later changes are marked against
                	if (item.getType() == UniversalConfigItem.TYPE_OK) {
                		for (OnChangeTreeModifier<?> modifier:m_onChangeModifiers) {
                			modifier.unchanged();
                		}
                	}
                	break;
                case UniversalConfigItem.TYPE_TEMPLATE_ADD:
                case UniversalConfigItem.TYPE_TEMPLATE_COPY:
                    final String uriToSelect = item.getUri();
                    loadTree((uriToSelect == null) ? getTree().getSelectedValue() : uriToSelect);
                    break;
                }
				
				// Runs immediately, while any tree reload started above is still in flight.
				updateDialog(item);
			}

			public void onFailure(final Throwable caught) {
				enableAll();
				handleFailure(caught, label);
			}

		};
		// Sends the time mark from the last tree load. It is Long.MIN_VALUE until a load has
		// succeeded.
		getService().doCommand(command, value, getRdfCacheTimeMark(), doCommandCallback);
	}

	/**
	 * Update necessary elements of dialog
	 * @param item new values
	 */
	final void updateDialog(final UniversalConfigItem item) {
		getTree().updateNames(item.getUpdatedNames());
        updateCommitButton(item.isUncommitted());
	}

    /**
     * Mark the commit button when there are uncommitted changes.
     * @param hasUncommittedChanges <code>true</code> if changes are waiting to be committed
     */
    void updateCommitButton(final boolean hasUncommittedChanges) {
        final Button button = getButtonById(UniversalConfigItem.TYPE_COMMIT);
		if (hasUncommittedChanges) {
			// A superscript asterisk marks changes that are applied but not yet committed.
			button.setText("Commit<sup>*</sup>");
		} else {
			button.setText("Commit");
		}
    }

	/**
	 * Set the cache time mark used to prevent server from reloading RDF information
	 * and for the server to know when the client needs to refresh.
	 * @param rdfCacheTimeMark 
	 *            the last edit cache time mark for RDF model information
	 */
	public void setRdfCacheTimeMark(final long rdfCacheTimeMark) {
	    m_rdfCacheTimeMark = rdfCacheTimeMark;
	}
	
	/**
	 * Get the cache time mark used to prevent server from reloading RDF information
	 * and for the server to know when the client needs to refresh.
	 * @return the last edit cache time mark for RDF model information
	 */
	public long getRdfCacheTimeMark() {
	    return m_rdfCacheTimeMark;
	}
	
	/**
	 * Handle failure by dispalying appropriate messages to user.
	 * @param caught exception that was throws
	 * @param label
	 *            description of the action that failed, or <code>null</code>
	 */
    final void handleFailure(final Throwable caught, String label) {
        // A permission failure gets a fixed log-on message. Any other failure shows "Could not "
        // plus the label, or "Error" when there is no label.
        if (caught instanceof InvalidPermissionException) {
            showStatus(STYLE_ICON_WARNING, "Log on and try again", "You do not have permission to perform the request, or your " +
                    "session has expired. " +
                    "Log on and try again");
        } else {
            showStatus(STYLE_ICON_WARNING, ((label == null) ? ERROR : ("Could not " + label)), escapeHtml(caught.getMessage()));
        }
    }

    /**
     * Convert plain text into HTML that displays the same text.
     * @param text plain text, may be <code>null</code>
     * @return HTML text, or <code>null</code> if text was <code>null</code>
     */
    private static String escapeHtml(final String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first, so the entities added afterwards are not escaped again.
        // For example, "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private boolean shouldDisableForCommand(final int command) {
		return command != UniversalConfigItem.TYPE_CANCEL;
	}

	final void enableAll() {
		if (m_blocking != null) {
            RootPanel.get().remove(m_blocking);
        }
		m_clearSearchBoxButton.enable();
		getButtonBar().enable();
		enable();
        recalculate();
	}

	private void disableAll() {
		// The blocking panel is added only while the dialog is showing. enableAll removes only the
		// panel last stored here.
		if (isVisible()) {
		    m_blocking = new BlockingPanel(this);
		    RootPanel.get().add(m_blocking);    
		}
		m_clearSearchBoxButton.disable();
		getButtonBar().disable();
		disable();
        recalculate();
	}
	
	/**
	 * Show a message with extra informaiton that can be obtained with a link.
	 * @param icon
	 *          style for added image
	 * @param label
	 *          label, either final or to be followed by text with addition information
	 * @param message
	 *          mesage, if <code>null</code>, no additional message, otherwise text of full message
	 */
	protected void showStatus(final String icon, final String label, final String message) {
		String more = null;
		String statusLabel = label;
		// A label longer than 30 characters is cut to its first 30 characters, trimmed, with "..."
		// added. The full label moves to the details, followed by the message. The label must not
		// be null.
		if (statusLabel.length() > MAX_MESSAGE_STATUS_LENGTH) {
			more = statusLabel;
			statusLabel = statusLabel.substring(0,MAX_MESSAGE_STATUS_LENGTH).trim() + ELLIPSIS;
		}
		statusLabel = makeTitlesIntoBold(statusLabel);
		if (message != null) {
			if (more != null) {
				more += SPACE + message;
			} else {
				more = message;
			}
		}
		if (more != null) {
			String text;
			// The details link shows the whole detail text when it fits next to the label within
			// 52 characters, and "More" otherwise. The label length counted here includes the
			// markup and leading spaces added by bolding.
			if (more.length() + statusLabel.length() > MAX_TOTAL_STATUS_LENGTH) {
				text = "More";
			} else {
				text = more; 
			}
			Anchor detailsLink = new Anchor(text, true);
			detailsLink.addStyleName("details");
			// prepare for HTML
			String fixedMore = more
				.replaceAll(": ", ":<BR>&nbsp;&nbsp;")
				.replaceAll("\n", "<BR>\n");
			fixedMore = makeTitlesIntoBold(fixedMore);
            final String dialogText = fixedMore;
			detailsLink.addClickHandler(new ClickHandler() {

                @Override
                public void onClick(ClickEvent event) {
                    InfoDialog dialog = new InfoDialog("More Information", dialogText);
                    dialog.setWidth("25%");
                }
			    
			});
			setStatus(statusLabel, icon, detailsLink);
		} else {
			setStatus(statusLabel, icon);		
		}
	}

	/**
	 * Crude replacement for replacing important words with bold versions.
	 * @param more
	 *            text to be converted
	 * @return converted text
	 */
    private String makeTitlesIntoBold(final String more) {
        final StringBuilder result = new StringBuilder();
		// Splits on single spaces and newlines, so newlines become spaces and consecutive
		// separators leave empty words. Every word gets a leading space, so the result always
		// starts with a space.
		String[] words = more.split("[ \n]");
		for (String word: words) {
			boolean makeBold = false;
			for (String title: KNOWN_TITLE_STRINGS) {
				// Case-sensitive prefix match, so a word such as "ERROR:" is bolded too.
				if (word.startsWith(title)) {
					makeBold = true;
				}
			}
			if (makeBold) {
				result.append(" <B>");
				result.append(word);
				result.append(" </B>");
			} else {
				result.append(' ');
				result.append(word);
			}
		}
		return result.toString();
	}

	protected void changePage(SearchTreeNode node) {
        final String page = node.getBean().getValue();
        // Tree nodes without a value are not pages and are ignored. A page that was already built
        // is only brought to the front, and no request is made.
        if ((page != null) && (page != getCurrentPage())) {
            if (!setPage(page)) {
                // A change reported that page names changed, so the whole tree is reloaded with
                // this page selected instead of fetching its items. The flag is checked only when
                // moving to a page that is not yet built.
                if (m_updateOnNextPageChange) {
                    m_updateOnNextPageChange = false;
                    loadTree(page);
                } else {
                    AsyncCallback<List<UniversalConfigItem>> itemsCallback = new AsyncCallback<List<UniversalConfigItem>>() {
        
                        public void onSuccess(final List<UniversalConfigItem> items) {
                            createPage(page, node, items);
                            enableAll();
                        }
        
                        public void onFailure(final Throwable caught) {
                            enableAll();
                            handleFailure(caught, LOAD_CONFIGURATION);
                        }
        
                    };
                    disableAll();
                    getService().getItems(page, itemsCallback);
                }

            }
        }
	}
	
	@Override
    public void itemSelected(final SearchTreeNode node) {
        changePage(node);
	}

	/**
	 * Create a page using the given items.
	 * @param pageUri
	 *            URI of the page
	 * @param node
	 *            tree node corresponding to the page
	 * @param items
	 *            items contained in the page
	 */
	protected void createPage(String pageUri, final SearchTreeNode node, final List<UniversalConfigItem> items) {
		final DockPanel pageWidget = new DockPanel();
		final HTML pageTitleWidget = new HTML("Title");
		pageTitleWidget.addStyleName(STYLE_PAGE_TITLE);
		pageTitleWidget.setHTML(node.getName());
		pageWidget.add(pageTitleWidget, DockPanel.NORTH);
		final Grid grid = new Grid(1, 2);
		grid.addStyleName(STYLE_PAGE_ITEMS);
		pageWidget.add(grid, DockPanel.CENTER);
		final HorizontalPanel pageFooterWidget = new HorizontalPanel();
		pageFooterWidget.addStyleName(STYLE_PAGE_FOOTER);
		pageWidget.add(pageFooterWidget, DockPanel.SOUTH);
		createPageItems(node, grid, pageFooterWidget, items);
		final SimplePanel panel = new SimplePanel();
		panel.add(pageWidget);
		m_pageDeck.add(panel);
		// The page was just appended, so its deck index is the last one. This index stays valid
		// only as long as the deck and m_pageIndices are cleared together.
		final int newIndex = m_pageDeck.getWidgetCount() - 1;
		m_pageIndices.put(pageUri, newIndex);
		setCurrentPage(pageUri);
		m_pageDeck.showWidget(newIndex);
	}
	
	protected void createPageItems(SearchTreeNode node, final Grid grid, final HorizontalPanel pageFooterWidget, final List<UniversalConfigItem> items) {
		// An empty list puts only this message in the footer and builds no widgets or modifiers.
		if (items.isEmpty()) {
			Label empty = new Label("There are no items on this page. Select a different page from the tree.");
			empty.addStyleName(STYLE_PAGE_EMPTY);
			pageFooterWidget.add(empty);
			return;
		}
		// Counts grid rows only, since footer buttons do not take a row. The row used in tree
		// style ids is therefore the item's grid row.
		int row = 0;
		for (final UniversalConfigItem item : items) {
			Label label = new Label(item.getLabel());
			label.addStyleName(STYLE_PAGE_ITEM_LABEL);
			Widget widget = buildWidget(node, label, item, row);
			widget.setTitle(item.getComment());
			widget.addStyleName(STYLE_PAGE_ITEM);
			// command buttons go in the footer, everything else in the grid
			if (item.getType() == UniversalConfigItem.TYPE_TEMPLATE_ADD
				|| item.getType() == UniversalConfigItem.TYPE_TEMPLATE_COPY
				|| item.getType() == UniversalConfigItem.TYPE_TEMPLATE_DELETE) {
				pageFooterWidget.add(widget);
			} else {
				// The grid starts with one row and grows by one for each item placed in it. An
				// empty item list leaves the single empty row and shows a message in the footer.
				grid.resizeRows(row+1);
				grid.setWidget(row, 0, label);
				grid.setWidget(row, 1, widget);
				row++;
			}
		}
	}

	/**
	 * Shows a cached page by its deck index. Returns false when the page has not been built, so
	 * the caller fetches its items.
	 */
	protected boolean setPage(String pageUri) {
		if (m_pageIndices.containsKey(pageUri)) {
			m_pageDeck.showWidget(m_pageIndices.get(pageUri));
			setCurrentPage(pageUri);
			return true;
		}
		return false;
	}
	
	/**
	 * Deck, index map and modifiers are cleared together. The indices point into the deck, and the
	 * modifiers refer to widgets on the removed pages.
	 */
	protected void clearPages() {
		m_pageDeck.clear();
		m_pageIndices.clear();
		m_onChangeModifiers.clear();
	}

	/**
	 * Show the given resource in full.
	 * @param resourseUri
	 *          resource's URI used to search it up
	 */
	public void showResource(String resourseUri) {
		loadTree(resourseUri);
	}

    /**
     * Base <code>ClickHandler</code> for check boxes.
     */
    private final class CheckBoxOnChangeTreeModifier extends
            OnChangeTreeModifier<Boolean> {
        CheckBoxOnChangeTreeModifier(final SearchTreeNode node, final int row, Label label,
                final Widget widget, final Boolean originalValue) {
            super(node, row, label, widget, originalValue);
        }

        @Override
        protected Boolean getNewValue(final Object source) {
            return ((SimpleCheckBox)source).isChecked();
        }
    }

    /**
     * Base <code>ClickHandler</code> for list boxes.
     */
    private final class ListBoxOnChangeTreeModifier extends
            OnChangeTreeModifier<String> {
        ListBoxOnChangeTreeModifier(final SearchTreeNode node, final int row, Label label,
                final Widget widget, final String originalValue) {
            super(node, row, label, widget, originalValue);
        }

        @Override
        protected String getNewValue(final Object source) {
            return ((ListBox)source).getValue(((ListBox)source).getSelectedIndex());
        }
    }

    /**
     * Base <code>KeyUpHandler</code> for text boxes.
     */
    private final class TextBoxOnChangeTreeModifier extends
            OnChangeTreeModifier<String> {
        TextBoxOnChangeTreeModifier(SearchTreeNode node, int row, Label label, Widget widget,
                final String originalValue) {
            super(node, row, label, widget, originalValue);
        }

        @Override
        protected String getNewValue(final Object source) {
            return ((TextBox)source).getValue();
        }
    }
    
    /**
     * Base <code>KeyUpHandler</code> for date boxes.
     */
    private final class DateBoxOnChangeTreeModifier extends
            OnChangeTreeModifier<Date> {
        DateBoxOnChangeTreeModifier(SearchTreeNode node, int row, Label label, Widget widget,
                final Date originalValue) {
            super(node, row, label, widget, originalValue);
        }

        @Override
        protected Date getNewValue(final Object source) {
            return ((DateBox)source).getValue();
        }
    }

    /**
     * A class for model modifier elements than mirror changes made to configuration items.
     * @param <V> class of value managed by this modifier, e.g. <code>String</code>
     */
    abstract static class OnChangeTreeModifier<V> implements KeyDownHandler, KeyUpHandler, ClickHandler, ChangeHandler, ValueChangeHandler<Date> {
        final SearchTreeNode m_node;
        private final int m_row;
        final Label m_label;
        final Widget m_widget;
        private V m_originalValue;
        private Timer m_timer;

        public OnChangeTreeModifier(final SearchTreeNode node, final int row, Label label, Widget widget, V originalValue) {
            m_node = node;
            m_row = row;
            m_label = label;
            m_widget = widget;
            m_originalValue = originalValue;
        }

        /**
         * Get new value from on change event.
         * @param source
         *            event's source
         * @return extracted value
         */
        protected abstract V getNewValue(final Object source);
        
        public void onKeyUp(final KeyUpEvent event) {
            event(event);
        }
        
        public void onKeyDown(final KeyDownEvent event) {
            event(event);
        }
        
        public void onClick(final ClickEvent event) {
            event(event);
        }

        public void onChange(final ChangeEvent event) {
            event(event);
        }

        public void onValueChange(final ValueChangeEvent<Date> event) {
            event(event);
        }
        
        /**
         * Decides the highlight by comparing the widget's current value with the remembered
         * original. Objects.equals also matches two nulls, so a date box that is empty and was
         * empty counts as unchanged. Typing a value and then restoring the original clears the
         * highlight.
         */
        private void event(final GwtEvent<?> event) {
            final ChangedTreeBranchStyleModifier modifier = new ChangedTreeBranchStyleModifier(m_node, m_row);
            if (Objects.equals(getNewValue(event.getSource()), m_originalValue)) {
                unchanged(modifier);
            } else {
                changed(modifier);
            }
        }

        /**
         * Mark the value as changed from its original value.
         * @param modifier
         *            description of selections in tree
         */
        void changed(final ChangedTreeBranchStyleModifier modifier) {
            if (m_timer != null) {
                m_timer.cancel();
                m_timer = null;
            }
            // Both changed() and unchanged() share this one timer and cancel any pending run
            // first. Of several events arriving within 10 ms, only the last decides the styles, so
            // an earlier "changed" cannot land after a later "unchanged".
            m_timer = new Timer() {
                @Override
                public void run() {
                    m_widget.addStyleName(STYLE_HAS_CHANGES);
                    m_label.addStyleName(STYLE_HAS_CHANGES);
                    m_node.modifyBranch(modifier.getAddStyleModifier());
                }
            };
            m_timer.schedule(10);
        }

        /**
         * Take the current value as the original value, and mark it unchanged.
         */
        void unchanged() {
            // Rebaselines the modifier: whatever the widget shows now becomes the original that
            // later edits are compared against. The widget is passed as the event source, so
            // getNewValue must accept the widget itself as well as an event source.
            m_originalValue = getNewValue(m_widget);
            unchanged(new ChangedTreeBranchStyleModifier(m_node, m_row));
        }

        /**
         * Mark the value as unchanged from its original value.
         * @param modifier
         *            description of selections in tree
         */
        private void unchanged(final ChangedTreeBranchStyleModifier modifier) {
            if (m_timer != null) {
                m_timer.cancel();
                m_timer = null;
            }
            m_timer = new Timer() {
                @Override
                public void run() {
                    m_widget.removeStyleName(STYLE_HAS_CHANGES);
                    m_label.removeStyleName(STYLE_HAS_CHANGES);
                    m_node.modifyBranch(modifier.getRemoveStyleModifier());
                }
            };
            m_timer.schedule(10);
        }
    }

    /**
     * A class for mirroring settings in the tree to configuration items.
     */
    static class TreeBranchStyleModifier {
        /**
         * The common prefix of the style IDs of this kind of modifier.
         */
        private final String m_styleHeader;
        /**
         * The full style ID: header followed by the unique identifier.
         */
        final String m_id;
        /**
         * The style.
         */
        final String m_style;

        /**
         * Initialise tree with column style modifier information.
         * @param id unique identifier for modifier
         * @param styleHeader common portion of CSS class (style).  Used for checking other elements.
         * @param style CSS class (style) identifier when style modifier in place
         */
        public TreeBranchStyleModifier(final String id, String styleHeader, String style) {
            // The id is the header followed by the caller's id. With node index 3 and row 2 the
            // change id is "tree_item_has_changes_3_2", which is unique per row of a page within
            // one kind of modifier.
            m_id = styleHeader + id;
            m_styleHeader = styleHeader;
            m_style = style;
        }
        
        /**
         * Splits the class attribute on single spaces and matches by prefix. The shared style
         * itself (such as "has_changes") does not start with the header, so it never counts as
         * another row.
         */
        boolean hasOthers(Element element) {
            String classNames = element.getClassName();
            for (String className:classNames.split(SPACE)) {
                if (className.startsWith(m_styleHeader)) {
                    return true;
                }
            }
            return false;
        }

        FastTreeItem.TreeItemModifier getAddStyleModifier() {
            return new FastTreeItem.TreeItemModifier() {

                @Override
                public void modify(final FastTreeItem treeItem, final Element contentElement) {
                    contentElement.addClassName(m_style);
                    contentElement.addClassName(m_id);
                }

            };
        }
        
        /**
         * Removes this row's own id class, but keeps the shared style while any other class with
         * the same header remains. For example, a branch holding "tree_item_has_changes_3_0" and
         * "tree_item_has_changes_3_2" stays highlighted until both rows are cleared.
         */
        FastTreeItem.TreeItemModifier getRemoveStyleModifier() {
            return new FastTreeItem.TreeItemModifier() {

				@Override
                public void modify(final FastTreeItem treeItem, final Element contentElement) {
				    contentElement.removeClassName(m_id);
                    if (!hasOthers(contentElement)) {
                        contentElement.removeClassName(m_style);
				    }
                }

            };
        }

    }

    /**
     * Marks the tree branch of a row whose text is out of range.
     */
    static class ValidationTreeBranchStyleModifier extends TreeBranchStyleModifier {
        static final String HEADER = "tree_item_invalid_";

        ValidationTreeBranchStyleModifier(final SearchTreeNode node, final int row) {
            super(node.getIndex() + UNDERSCORE + row, HEADER, STYLE_VALIDATION_FAILURE);
        }
        
        FastTreeItem.TreeItemModifier getOnInvalidModifier() {
        	return getAddStyleModifier();
        }
        
        FastTreeItem.TreeItemModifier getOnValidModifier() {
        	return getRemoveStyleModifier();
        }
    }

    /**
     * Marks the tree branch of a row whose value differs from its original.
     */
    static class ChangedTreeBranchStyleModifier extends TreeBranchStyleModifier {
        static final String HEADER = "tree_item_has_changes_";

        ChangedTreeBranchStyleModifier(final SearchTreeNode node, final int row) {
            super(node.getIndex() + UNDERSCORE + row, HEADER, STYLE_HAS_CHANGES);
        }
        
        FastTreeItem.TreeItemModifier getOnInvalidModifier() {
        	return getAddStyleModifier();
        }
        
        FastTreeItem.TreeItemModifier getOnValidModifier() {
        	return getRemoveStyleModifier();
        }
    }
}
