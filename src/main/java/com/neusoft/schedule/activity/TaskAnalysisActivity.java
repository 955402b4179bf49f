/*
 * Fetches the employee's task counts from the analysis service, shows them as text and draws a pie
 * chart of four status counts. onCreate binds the views and starts the request; the success
 * callback fills the int count fields and only then calls getPie, and the chart helpers read those
 * fields. buildCategoryDataset turns each count into a percentage of the total for its label,
 * while the slice sizes come from the raw counts passed in. A zero total hides the chart area
 * instead of drawing it.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.TaskAnalysisResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.vo.LoginVo;
import com.neusoft.schedule.vo.TaskAnalysisEntity;

import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONObject;

/**
 * 任务分析界面: task counts and a pie chart of their shares.
 */
public class TaskAnalysisActivity extends Activity {
	private String queryURL = "ServiceTaskAnalyse";

	/**
	 * Filled from the reply before getPie runs; totalNo divides every slice percentage, and 0
	 * hides the chart.
	 */
	private int totalNo = 0;
	private int finishNo = 0;
	private int unfinishNo = 0;
	private int zxzNo = 0;
	private int dzxNo = 0;

	private Button backBtn;
	private LinearLayout linearlayout;
	private TextView taskTotalTextView;
	private TextView taskFinishTextView;
	private TextView taskUnFinishTextView;
	private TextView taskZxzTextView;
	private TextView taskDzxTextView;
	private TaskAnalysisResponse taskAnalysisResponse;
	
	/**
	 * Replaced on each successful load; getPie clears the container before adding the new view.
	 */
	private GraphicalView graphicalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_analysis);
		MyApplication.getInstance().addActivity(this);
		init();

	}

	private void init() {
		backBtn = (Button) findViewById(R.id.backBtn);
		taskTotalTextView = (TextView) findViewById(R.id.taskTotalTextView);
		taskFinishTextView = (TextView) findViewById(R.id.taskFinishTextView);
		taskUnFinishTextView = (TextView) findViewById(R.id.taskUnFinishTextView);
		taskZxzTextView = (TextView) findViewById(R.id.taskZxzTextView);
		taskDzxTextView = (TextView) findViewById(R.id.taskDzxTextView);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		// Listeners are bound right after the request is started and do not wait for its reply.
		loadData();
		bindListener();
	}

	/**
	 * 加载任务所有信息
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// The first stored login record supplies the employee id; an empty table makes get(0)
		// throw.
		LoginVo vo = (LoginVo) TTApplication.sqLiteDatabase.query(
				LoginVo.class, true, "", "", "", "", "").get(0);
		String id = vo.getEmployeeId();
		params.put("employeeId", id);
		TaskTrackHttpClient.post(TaskAnalysisActivity.this, queryURL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(TaskAnalysisActivity.this,
								"请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						taskAnalysisResponse = new TaskAnalysisResponse();
						taskAnalysisResponse.parseJson(response);
						if ("0".equals(taskAnalysisResponse.getErrCode())) {
							TaskAnalysisEntity taskAnalysisEntity = taskAnalysisResponse.getTaskAnalysisEntity();
							// The text views show the raw strings; the same strings are parsed to
							// ints below, so a count that is not numeric throws
							// NumberFormatException there after the text is already set.
							taskTotalTextView.setText(taskAnalysisEntity
									.getTotalcount().toString());
							taskFinishTextView.setText(taskAnalysisEntity
									.getFinishcount().toString());
							taskUnFinishTextView.setText(taskAnalysisEntity
									.getNofinishcount().toString());
							taskZxzTextView.setText(taskAnalysisEntity
									.getZxzcount().toString());
							taskDzxTextView.setText(taskAnalysisEntity
									.getDzxcount().toString());
							// 饼图所用数据
							totalNo = Integer.parseInt(taskAnalysisEntity
									.getTotalcount());
							finishNo = Integer.parseInt(taskAnalysisEntity
									.getFinishcount());
							unfinishNo = Integer.parseInt(taskAnalysisEntity
									.getNofinishcount());
							zxzNo = Integer.parseInt(taskAnalysisEntity
									.getZxzcount());
							dzxNo = Integer.parseInt(taskAnalysisEntity
									.getDzxcount());
							// Must come after all five counts are set, because the dataset labels
							// divide by totalNo.
							getPie();
						} else {
							LBSToast.showToastWarn(TaskAnalysisActivity.this,
									taskAnalysisResponse.getRspMsg());
						}
					}

					
				});
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getPie() {
		// A zero total hides the chart container, which also keeps buildCategoryDataset from
		// dividing by zero.
		if (totalNo == 0) {
			linearlayout.setVisibility(View.GONE);
		}else{
			linearlayout.setVisibility(View.VISIBLE);

			// 饼图的数据
			double[] values = new double[] { finishNo, unfinishNo, zxzNo, dzxNo };
			CategorySeries dataset = buildCategoryDataset("任务分析", values);
			// 饼图的颜色
			int[] colors = new int[] { Color.rgb(255, 133, 0),
					Color.rgb(254, 198, 137), Color.rgb(255, 162, 66),
					Color.rgb(255, 230, 205) };
			// 将颜色设置到render中
			DefaultRenderer renderer = buildCategoryRenderer(colors);
			graphicalView = ChartFactory.getPieChartView(getBaseContext(), dataset,
					renderer);
			// Clearing first makes a reload replace the old chart rather than add a second one
			// below it.
			linearlayout.removeAllViews();
			linearlayout.addView(graphicalView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * Example: finishNo 3 and totalNo 8 give 0.375, which formats as "37.5", so the label reads
	 * 完成37.5%; the pattern keeps one decimal and at least one integer digit.
	 */
	protected CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);

		DecimalFormat df = new DecimalFormat("######0.0"); // 格式化小数
		double finishRate = (double) finishNo / totalNo;
		double nofinishRate = (double) unfinishNo / totalNo;
		double zxzRate = (double) zxzNo / totalNo;
		double dzxRate = (double) dzxNo / totalNo;

		// values must be ordered finished, unfinished, in progress, pending to match these labels.
		series.add("完成" + (df.format(100 * finishRate) + "%"), values[0]);
		series.add("未完成" + (df.format(100 * nofinishRate) + "%"), values[1]);
		series.add("执行中" + (df.format(100 * zxzRate) + "%"), values[2]);
		series.add("待执行" + (df.format(100 * dzxRate) + "%"), values[3]);
		return series;
	}

	/**
	 * Adds one SimpleSeriesRenderer per color, which the chart uses for the slices in order, so
	 * colors needs as many entries as the dataset has slices.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		// 控制是否可以放大
		renderer.setZoomEnabled(false);
		renderer.setChartTitleTextSize(30); // 图表标题的字体大小
		renderer.setLabelsTextSize(18); // 描述文本字体大小
		renderer.setLabelsColor(Color.rgb(78, 78, 78));
		renderer.setPanEnabled(false); // 是否能拖动
		renderer.setClickEnabled(true); // 点击
		renderer.setShowLegend(false); // 不显示底部描述
		renderer.setAntialiasing(true);

		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
